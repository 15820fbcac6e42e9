package com.brilevel.race.ski.multiplayer.game;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Renderer stand-in (test side): draws nothing. Robolectric's ShadowGLES20 only answers the int[] overloads (glGetShaderiv/glGetProgramiv) and
 * gen/create ids; libGDX's AndroidGL20 asks through IntBuffer overloads, which stay no-op stubs,
 * so every ShaderProgram "fails to compile" (SpriteBatch throws). This adds the IntBuffer
 * overloads and plausible strings; everything else stays Robolectric's no-op.
 */
@Implements(GLES20.class)
public class ShadowGLES20ForGdx extends ShadowGLES20 {
  private static int bufferCount;

  @Implementation
  protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
    params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
  }

  @Implementation
  protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
    params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
  }

  @Implementation
  protected static String glGetShaderInfoLog(int shader) {
    return "";
  }

  @Implementation
  protected static String glGetProgramInfoLog(int program) {
    return "";
  }

  @Implementation
  protected static void glGenBuffers(int n, int[] buffers, int offset) {
    for (int i = 0; i < n; i++) buffers[offset + i] = ++bufferCount;
  }

  @Implementation
  protected static void glGenBuffers(int n, IntBuffer buffers) {
    for (int i = 0; i < n; i++) buffers.put(buffers.position() + i, ++bufferCount);
  }

  @Implementation
  protected static String glGetString(int name) {
    switch (name) {
      case GLES20.GL_VERSION: return "OpenGL ES 2.0 (robolectric)";
      case GLES20.GL_VENDOR: return "host";
      case GLES20.GL_RENDERER: return "robolectric";
      default: return "";
    }
  }
}
