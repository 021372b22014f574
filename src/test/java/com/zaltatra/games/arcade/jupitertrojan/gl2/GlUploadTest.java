/*
 * Saves a ShaderManager holding one rock shader and loads it into a new manager, which must keep
 * the shader's vertex and fragment resource ids. fromData must return null for streams cut short
 * or naming a shader it cannot build.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zaltatra.games.arcade.jupitertrojan.gfx.ShaderManager;
import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.RockShader;
import com.zaltatra.games.arcade.xirusblasters.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlUploadTest {

    final Context context = RuntimeEnvironment.getApplication();

    static DataInputStream in(byte[] bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void shaderManagerReadsItsDataBackAndReportsABrokenStream() throws IOException {
        ShaderManager saved = new ShaderManager();
        saved.addShader(ShaderManager.ROCK_SHADENAME, new RockShader(context, R.raw.lit_vertex, R.raw.color_fragment));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        saved.toData(new DataOutputStream(bytes));

        ShaderManager loaded = new ShaderManager();
        assertNotNull(loaded.fromData(context, in(bytes.toByteArray())));
        assertEquals(R.raw.lit_vertex, loaded.getShader(ShaderManager.ROCK_SHADENAME).getVSResourceID());
        assertEquals(R.raw.color_fragment, loaded.getShader(ShaderManager.ROCK_SHADENAME).getFSResourceID());

        // a stream cut inside the shader name
        assertNull(new ShaderManager().fromData(context, in(Arrays.copyOf(bytes.toByteArray(), 10))));
        // and one cut inside the shader's resource ids
        assertNull(new ShaderManager().fromData(context, in(Arrays.copyOf(bytes.toByteArray(), bytes.size() - 2))));

        // a shader name the factory does not know
        ByteArrayOutputStream unknown = new ByteArrayOutputStream();
        // Hand-built in the layout the other cases cut into: shader count 1, name length 5, the
        // five name bytes, then the vertex and fragment ids.
        DataOutputStream out = new DataOutputStream(unknown);
        out.writeInt(1);
        out.writeInt(5);
        out.writeBytes("bogus");
        out.writeInt(R.raw.lit_vertex);
        out.writeInt(R.raw.color_fragment);
        assertNull(new ShaderManager().fromData(context, in(unknown.toByteArray())));
    }
}
