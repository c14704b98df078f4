/*
 * Builds the whole file in memory and then writes it. With json, it inserts a signing block before
 * the central directory and moves the directory offset in the end record.
 */
package com.selvora.mobile.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes a minimal zip, with a Walle channel pair in an APK Signing Block when json is given. */
public class ChannelApk {
    public static File write(File file, String channelJson) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write("<manifest/>".getBytes("UTF-8"));
        zip.close();
        byte[] z = bos.toByteArray();
        byte[] v = channelJson == null ? new byte[0] : channelJson.getBytes("UTF-8");
        // 44 bytes cover the block frame: two 8-byte sizes, the 8-byte pair length, the 4-byte id
        // and the 16-byte magic.
        ByteBuffer out = ByteBuffer.allocate(z.length + v.length + 44).order(ByteOrder.LITTLE_ENDIAN);
        if (channelJson == null) {
            out.put(z);
        } else {
            ByteBuffer zb = ByteBuffer.wrap(z).order(ByteOrder.LITTLE_ENDIAN);
            // The end record is taken as the last 22 bytes, which holds for a zip without a
            // comment; offset 16 in it is the central directory's start.
            int eocd = z.length - 22, cd = zb.getInt(eocd + 16);
            // The block size leaves out its leading size field: the pair (12 + value) plus the
            // trailing size and magic (24).
            long size = 12 + v.length + 24;
            out.put(z, 0, cd).putLong(size).putLong(4 + v.length).putInt(0x71777777).put(v)
                    .putLong(size).put("APK Sig Block 42".getBytes("UTF-8"));
            // shift is the inserted length, 44 + value; with a 20-byte value it is 64, and the
            // stored offset grows by that.
            int shift = out.position() - cd;
            out.put(z, cd, z.length - cd).putInt(eocd + shift + 16, cd + shift);
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(out.array(), 0, out.position());
        fos.close();
        return file;
    }
}
