// Stand-in for libGDX's Android GL20 binding: there is no GPU here, so it draws nothing. It answers
// what libGDX asks: shaders compile, programs link (with no active attributes or uniforms), new
// objects get ids from counters, queries get fixed values, glReadPixels reads zeros.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class AndroidGL20 implements GL20 {

    /**
     * One counter serves every object kind and every attribute or uniform location, and deletes
     * free nothing, so ids only grow and no two calls share an id; real GL keeps a separate name
     * space per object kind.
     */
    private int nextId = 1;
    /**
     * Starts as all zeros until glViewport is called, while real GL starts the viewport at the
     * surface size.
     */
    private final int[] viewport = new int[4];

    private synchronized int newId() {
        return nextId++;
    }

    private void newIds(int n, IntBuffer ids) {
        for (int i = 0; i < n; i++) {
            ids.put(ids.position() + i, newId());
        }
    }

    // objects

    @Override
    public int glGenTexture() {
        return newId();
    }

    @Override
    public void glGenTextures(int n, IntBuffer textures) {
        newIds(n, textures);
    }

    @Override
    public int glGenBuffer() {
        return newId();
    }

    @Override
    public void glGenBuffers(int n, IntBuffer buffers) {
        newIds(n, buffers);
    }

    @Override
    public int glGenFramebuffer() {
        return newId();
    }

    @Override
    public void glGenFramebuffers(int n, IntBuffer framebuffers) {
        newIds(n, framebuffers);
    }

    @Override
    public int glGenRenderbuffer() {
        return newId();
    }

    @Override
    public void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
        newIds(n, renderbuffers);
    }

    @Override
    public int glCreateShader(int type) {
        return newId();
    }

    @Override
    public int glCreateProgram() {
        return newId();
    }

    @Override
    public int glGetAttribLocation(int program, String name) {
        // Each call returns a new positive number, even for the same name twice or a name the
        // shader lacks; real GL returns the same location on repeat calls and -1 for an unknown
        // name.
        return newId();
    }

    @Override
    public int glGetUniformLocation(int program, String name) {
        // As with attributes, this never returns -1 and never repeats a location, unlike real GL.
        return newId();
    }

    // queries

    @Override
    public void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Only GL_COMPILE_STATUS reads true; every other pname, GL_INFO_LOG_LENGTH and
        // GL_SHADER_TYPE among them, reads 0.
        params.put(params.position(), pname == GL_COMPILE_STATUS ? GL_TRUE : 0);
    }

    @Override
    public void glGetProgramiv(int program, int pname, IntBuffer params) {
        // GL_ACTIVE_ATTRIBUTES and GL_ACTIVE_UNIFORMS read 0, so a caller that lists a program's
        // inputs finds none.
        params.put(params.position(), pname == GL_LINK_STATUS ? GL_TRUE : 0);
    }

    @Override
    public String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Override
    public String glGetProgramInfoLog(int program) {
        return "";
    }

    @Override
    public String glGetActiveAttrib(int program, int index, IntBuffer size, IntBuffer type) {
        // Leaves size and type untouched, where real GL fills both.
        return "";
    }

    @Override
    public String glGetActiveUniform(int program, int index, IntBuffer size, IntBuffer type) {
        return "";
    }

    @Override
    public void glGetIntegerv(int pname, IntBuffer params) {
        int position = params.position();
        // Bindings and other state reads give 0, even after a bind, because every bind below is a
        // no-op.
        switch (pname) {
            case GL_VIEWPORT:
                for (int i = 0; i < 4; i++) {
                    params.put(position + i, viewport[i]);
                }
                break;
            case GL_MAX_TEXTURE_SIZE:
            case GL_MAX_RENDERBUFFER_SIZE:
                params.put(position, 4096);
                break;
            case GL_MAX_TEXTURE_IMAGE_UNITS:
            case GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
            case GL_MAX_VERTEX_ATTRIBS:
                params.put(position, 16);
                break;
            default:
                params.put(position, 0);
        }
    }

    @Override
    public void glGetFloatv(int pname, FloatBuffer params) {
        // Writes one 0 even for pnames where real GL writes several values, such as four for
        // GL_COLOR_CLEAR_VALUE.
        params.put(params.position(), 0);
    }

    @Override
    public void glGetBooleanv(int pname, Buffer params) {
        // Any buffer that is not a ByteBuffer is left untouched.
        if (params instanceof ByteBuffer) {
            ((ByteBuffer) params).put(params.position(), (byte) 0);
        }
    }

    @Override
    public String glGetString(int name) {
        switch (name) {
            case GL_VERSION:
                return "OpenGL ES 2.0";
            case GL_SHADING_LANGUAGE_VERSION:
                return "OpenGL ES GLSL ES 1.00";
            case GL_EXTENSIONS:
                return "";
            default:
                // GL_VENDOR and GL_RENDERER fall through to this fixed word.
                return "stand-in";
        }
    }

    @Override
    public int glGetError() {
        // Errors are never reported, so a call real GL would reject passes silently.
        return GL_NO_ERROR;
    }

    @Override
    public int glCheckFramebufferStatus(int target) {
        // Reports complete for every target, even with nothing attached.
        return GL_FRAMEBUFFER_COMPLETE;
    }

    @Override
    public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        if (pixels instanceof ByteBuffer) {
            ByteBuffer bytes = (ByteBuffer) pixels;
            // Assumes 4 bytes per pixel whatever format and type say, capped by what the buffer
            // has left: 2×3 pixels ask for 24 bytes, and a buffer with 10 remaining gets 10 zeros;
            // the position does not move.
            int count = Math.min(bytes.remaining(), Math.max(0, width) * Math.max(0, height) * 4);
            for (int i = 0; i < count; i++) {
                bytes.put(bytes.position() + i, (byte) 0);
            }
        }
    }

    @Override
    public void glViewport(int x, int y, int width, int height) {
        viewport[0] = x;
        viewport[1] = y;
        viewport[2] = width;
        viewport[3] = height;
    }

    @Override
    public void glGetBufferParameteriv(int target, int pname, IntBuffer params) {
        params.put(params.position(), 0);
    }

    @Override
    public void glGetFramebufferAttachmentParameteriv(int target, int attachment, int pname, IntBuffer params) {
        params.put(params.position(), 0);
    }

    @Override
    public void glGetRenderbufferParameteriv(int target, int pname, IntBuffer params) {
        params.put(params.position(), 0);
    }

    @Override
    public void glGetTexParameterfv(int target, int pname, FloatBuffer params) {
        params.put(params.position(), 0);
    }

    @Override
    public void glGetTexParameteriv(int target, int pname, IntBuffer params) {
        params.put(params.position(), 0);
    }

    @Override
    public void glGetUniformfv(int program, int location, FloatBuffer params) {
        params.put(params.position(), 0);
    }

    @Override
    public void glGetUniformiv(int program, int location, IntBuffer params) {
        params.put(params.position(), 0);
    }

    @Override
    public void glGetVertexAttribfv(int index, int pname, FloatBuffer params) {
        params.put(params.position(), 0);
    }

    @Override
    public void glGetVertexAttribiv(int index, int pname, IntBuffer params) {
        params.put(params.position(), 0);
    }

    @Override
    public void glGetShaderPrecisionFormat(int shadertype, int precisiontype, IntBuffer range, IntBuffer precision) {
    }

    @Override
    public void glGetAttachedShaders(int program, int maxcount, Buffer count, IntBuffer shaders) {
    }

    @Override
    public void glGetVertexAttribPointerv(int index, int pname, Buffer pointer) {
    }

    @Override
    public boolean glIsBuffer(int buffer) {
        // Any nonzero value counts, even one never generated or already deleted; real GL answers
        // false for those, and the checks below behave the same way.
        return buffer != 0;
    }

    @Override
    public boolean glIsEnabled(int cap) {
        // Stays false even after glEnable, which does nothing here.
        return false;
    }

    @Override
    public boolean glIsFramebuffer(int framebuffer) {
        return framebuffer != 0;
    }

    @Override
    public boolean glIsProgram(int program) {
        return program != 0;
    }

    @Override
    public boolean glIsRenderbuffer(int renderbuffer) {
        return renderbuffer != 0;
    }

    @Override
    public boolean glIsShader(int shader) {
        return shader != 0;
    }

    @Override
    public boolean glIsTexture(int texture) {
        return texture != 0;
    }

    // everything below changes GL state or draws, and does nothing here

    @Override public void glActiveTexture(int texture) { }
    @Override public void glBindTexture(int target, int texture) { }
    @Override public void glBlendFunc(int sfactor, int dfactor) { }
    @Override public void glClear(int mask) { }
    @Override public void glClearColor(float red, float green, float blue, float alpha) { }
    @Override public void glClearDepthf(float depth) { }
    @Override public void glClearStencil(int s) { }
    @Override public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) { }
    @Override public void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data) { }
    @Override public void glCompressedTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, Buffer data) { }
    @Override public void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height, int border) { }
    @Override public void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) { }
    @Override public void glCullFace(int mode) { }
    @Override public void glDeleteTextures(int n, IntBuffer textures) { }
    @Override public void glDeleteTexture(int texture) { }
    @Override public void glDepthFunc(int func) { }
    @Override public void glDepthMask(boolean flag) { }
    @Override public void glDepthRangef(float zNear, float zFar) { }
    @Override public void glDisable(int cap) { }
    @Override public void glDrawArrays(int mode, int first, int count) { }
    @Override public void glDrawElements(int mode, int count, int type, Buffer indices) { }
    @Override public void glDrawElements(int mode, int count, int type, int indices) { }
    @Override public void glEnable(int cap) { }
    @Override public void glFinish() { }
    @Override public void glFlush() { }
    @Override public void glFrontFace(int mode) { }
    @Override public void glHint(int target, int mode) { }
    @Override public void glLineWidth(float width) { }
    @Override public void glPixelStorei(int pname, int param) { }
    @Override public void glPolygonOffset(float factor, float units) { }
    @Override public void glScissor(int x, int y, int width, int height) { }
    @Override public void glStencilFunc(int func, int ref, int mask) { }
    @Override public void glStencilMask(int mask) { }
    @Override public void glStencilOp(int fail, int zfail, int zpass) { }
    @Override public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) { }
    @Override public void glTexParameterf(int target, int pname, float param) { }
    @Override public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) { }
    @Override public void glAttachShader(int program, int shader) { }
    @Override public void glBindAttribLocation(int program, int index, String name) { }
    @Override public void glBindBuffer(int target, int buffer) { }
    @Override public void glBindFramebuffer(int target, int framebuffer) { }
    @Override public void glBindRenderbuffer(int target, int renderbuffer) { }
    @Override public void glBlendColor(float red, float green, float blue, float alpha) { }
    @Override public void glBlendEquation(int mode) { }
    @Override public void glBlendEquationSeparate(int modeRGB, int modeAlpha) { }
    @Override public void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha) { }
    @Override public void glBufferData(int target, int size, Buffer data, int usage) { }
    @Override public void glBufferSubData(int target, int offset, int size, Buffer data) { }
    @Override public void glCompileShader(int shader) { }
    @Override public void glDeleteBuffer(int buffer) { }
    @Override public void glDeleteBuffers(int n, IntBuffer buffers) { }
    @Override public void glDeleteFramebuffer(int framebuffer) { }
    @Override public void glDeleteFramebuffers(int n, IntBuffer framebuffers) { }
    @Override public void glDeleteProgram(int program) { }
    @Override public void glDeleteRenderbuffer(int renderbuffer) { }
    @Override public void glDeleteRenderbuffers(int n, IntBuffer renderbuffers) { }
    @Override public void glDeleteShader(int shader) { }
    @Override public void glDetachShader(int program, int shader) { }
    @Override public void glDisableVertexAttribArray(int index) { }
    @Override public void glEnableVertexAttribArray(int index) { }
    @Override public void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) { }
    @Override public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) { }
    @Override public void glGenerateMipmap(int target) { }
    @Override public void glLinkProgram(int program) { }
    @Override public void glReleaseShaderCompiler() { }
    @Override public void glRenderbufferStorage(int target, int internalformat, int width, int height) { }
    @Override public void glSampleCoverage(float value, boolean invert) { }
    @Override public void glShaderBinary(int n, IntBuffer shaders, int binaryformat, Buffer binary, int length) { }
    @Override public void glShaderSource(int shader, String string) { }
    @Override public void glStencilFuncSeparate(int face, int func, int ref, int mask) { }
    @Override public void glStencilMaskSeparate(int face, int mask) { }
    @Override public void glStencilOpSeparate(int face, int fail, int zfail, int zpass) { }
    @Override public void glTexParameterfv(int target, int pname, FloatBuffer params) { }
    @Override public void glTexParameteri(int target, int pname, int param) { }
    @Override public void glTexParameteriv(int target, int pname, IntBuffer params) { }
    @Override public void glUniform1f(int location, float x) { }
    @Override public void glUniform1fv(int location, int count, FloatBuffer v) { }
    @Override public void glUniform1fv(int location, int count, float[] v, int offset) { }
    @Override public void glUniform1i(int location, int x) { }
    @Override public void glUniform1iv(int location, int count, IntBuffer v) { }
    @Override public void glUniform1iv(int location, int count, int[] v, int offset) { }
    @Override public void glUniform2f(int location, float x, float y) { }
    @Override public void glUniform2fv(int location, int count, FloatBuffer v) { }
    @Override public void glUniform2fv(int location, int count, float[] v, int offset) { }
    @Override public void glUniform2i(int location, int x, int y) { }
    @Override public void glUniform2iv(int location, int count, IntBuffer v) { }
    @Override public void glUniform2iv(int location, int count, int[] v, int offset) { }
    @Override public void glUniform3f(int location, float x, float y, float z) { }
    @Override public void glUniform3fv(int location, int count, FloatBuffer v) { }
    @Override public void glUniform3fv(int location, int count, float[] v, int offset) { }
    @Override public void glUniform3i(int location, int x, int y, int z) { }
    @Override public void glUniform3iv(int location, int count, IntBuffer v) { }
    @Override public void glUniform3iv(int location, int count, int[] v, int offset) { }
    @Override public void glUniform4f(int location, float x, float y, float z, float w) { }
    @Override public void glUniform4fv(int location, int count, FloatBuffer v) { }
    @Override public void glUniform4fv(int location, int count, float[] v, int offset) { }
    @Override public void glUniform4i(int location, int x, int y, int z, int w) { }
    @Override public void glUniform4iv(int location, int count, IntBuffer v) { }
    @Override public void glUniform4iv(int location, int count, int[] v, int offset) { }
    @Override public void glUniformMatrix2fv(int location, int count, boolean transpose, FloatBuffer value) { }
    @Override public void glUniformMatrix2fv(int location, int count, boolean transpose, float[] value, int offset) { }
    @Override public void glUniformMatrix3fv(int location, int count, boolean transpose, FloatBuffer value) { }
    @Override public void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value, int offset) { }
    @Override public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) { }
    @Override public void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) { }
    @Override public void glUseProgram(int program) { }
    @Override public void glValidateProgram(int program) { }
    @Override public void glVertexAttrib1f(int indx, float x) { }
    @Override public void glVertexAttrib1fv(int indx, FloatBuffer values) { }
    @Override public void glVertexAttrib2f(int indx, float x, float y) { }
    @Override public void glVertexAttrib2fv(int indx, FloatBuffer values) { }
    @Override public void glVertexAttrib3f(int indx, float x, float y, float z) { }
    @Override public void glVertexAttrib3fv(int indx, FloatBuffer values) { }
    @Override public void glVertexAttrib4f(int indx, float x, float y, float z, float w) { }
    @Override public void glVertexAttrib4fv(int indx, FloatBuffer values) { }
    @Override public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) { }
    @Override public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int ptr) { }
}
