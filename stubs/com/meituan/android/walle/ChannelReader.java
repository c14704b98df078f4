// Stand-in replacement for the Walle channel reader (not served by any registry):
// reads the channel JSON from the APK Signing Block (pair id 0x71777777).
package com.meituan.android.walle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

public final class ChannelReader {
    private static final int ID = 0x71777777;

    public static ChannelInfo get(File apk) {
        Map<String, String> map = getMap(apk);
        // Only the "channel" value is kept here; Walle's own reader also passes the other keys on
        // as extra info in ChannelInfo.
        return map == null ? null : new ChannelInfo(map.get("channel"));
    }

    public static Map<String, String> getMap(File apk) {
        try {
            String json = read(apk);
            return json == null ? null : new Gson().<Map<String, String>>fromJson(json,
                    new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(File apk) throws Exception {
        if (apk == null || !apk.isFile()) return null;
        RandomAccessFile f = new RandomAccessFile(apk, "r");
        try {
            long len = f.length();
            ByteBuffer t = buf(f, Math.max(0, len - 65557), (int) Math.min(len, 65557));
            // EOCD: signature 0x06054b50, its comment must end the file
            int e = t.limit() - 22;
            while (e >= 0 && !(t.getInt(e) == 0x06054b50 && e + 22 + (t.getShort(e + 20) & 0xffff) == t.limit())) e--;
            if (e < 0) return null;
            long cd = t.getInt(e + 16) & 0xffffffffL;
            if (cd < 32 || cd > len) return null;
            ByteBuffer h = buf(f, cd - 24, 24);
            if (h.getLong(8) != 0x20676953204b5041L || h.getLong(16) != 0x3234206b636f6c42L) return null;
            long size = h.getLong(0);
            if (size < 24 || size > cd - 8) return null;
            ByteBuffer b = buf(f, cd - size, (int) size - 24);
            while (b.remaining() >= 12) {
                long n = b.getLong();
                int id = b.getInt();
                if (n < 4 || n - 4 > b.remaining()) return null;
                if (id == ID) return new String(b.array(), b.position(), (int) n - 4, "UTF-8");
                b.position(b.position() + (int) n - 4);
            }
            return null;
        } finally {
            f.close();
        }
    }

    private static ByteBuffer buf(RandomAccessFile f, long pos, int n) throws Exception {
        byte[] a = new byte[n];
        f.seek(pos);
        f.readFully(a);
        return ByteBuffer.wrap(a).order(ByteOrder.LITTLE_ENDIAN);
    }

    private ChannelReader() {
    }
}
