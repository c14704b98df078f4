package com.selvora.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalleChannelReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context apk(String json) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getApplicationInfo().sourceDir = ChannelApk.write(tmp.newFile(), json).getPath();
        return ctx;
    }

    @Test
    public void readsChannelFromSigningBlock() throws Exception {
        Context ctx = apk("{\"channel\":\"user01,pass01\",\"extra\":\"x\"}");
        assertEquals("user01,pass01", WalleChannelReader.getChannel(ctx));
        assertEquals("x", WalleChannelReader.get(ctx, "extra"));
        Map<String, String> map = WalleChannelReader.getChannelInfoMap(ctx);
        assertEquals(2, map.size());
        assertEquals("user01,pass01", map.get("channel"));
    }

    @Test
    public void noSigningBlockGivesDefaults() throws Exception {
        Context ctx = apk(null);
        assertNull(WalleChannelReader.getChannel(ctx));
        assertEquals("def", WalleChannelReader.getChannel(ctx, "def"));
        assertNull(WalleChannelReader.get(ctx, "extra"));
    }
}
