/*
 * Builds a side-scrolling slope from a seeded random walk. generate lays out 200 ridge points, and
 * updateSegments turns the points near scrollX into a static Box2D chain body and a textured
 * triangle-strip mesh, sampled about every 5 pixels along a cosine ease between neighbouring
 * points. update moves scrollX and rebuilds only when that window of points changes, and
 * getHeightAt answers from the last built chain. All randomness comes from one Random seeded with
 * the stored seed, so reset rebuilds exactly the slope the constructor made. Positions are in
 * pixels, and the chain divides them by 32 for Box2D.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.World;
import com.brilevel.race.ski.multiplayer.game.Assets;

import java.util.Arrays;
import java.util.Random;

public final class Terrain {
    /**
     * Mesh vertex positions in pixels, filled from 0 up to segmentCount on each rebuild; texCoords
     * matches it index for index.
     */
    final Vector2[] vertices = new Vector2[8000/2];
    final Vector2[] texCoords = new Vector2[8000/2];
    /**
     * Sampled slope points in Box2D units, filled up to chainLength; both the physics chain and
     * getHeightAt read them.
     */
    final Vector2[] chainPoints = new Vector2[4000 / 2];
    final Vector2[] ridgePoints = new Vector2[200];
    /**
     * The chain, not the mesh, lowers each point by skierOffset * y / textureSize, so y 256
     * becomes 249.
     */
    final float skierOffset = 14;
    final float textureSize = 512;
    int segmentCount;
    int chainLength;
    int firstSegment;
    int lastSegment;
    /**
     * firstSegment and lastSegment as of the last rebuild; -1 forces the next updateSegments to
     * rebuild.
     */
    int cachedFirstSegment;
    int cachedLastSegment;
    private Mesh mesh;
    /**
     * GLES2 draws a mesh only through a shader: the plainest textured one, over the mesh's
     * a_position and a_texCoords.
     */
    private final ShaderProgram shader = new ShaderProgram(
            "attribute vec4 a_position;\n"
            + "attribute vec2 a_texCoords;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "  v_texCoords = a_texCoords;\n"
            + "  gl_Position = u_projTrans * a_position;\n"
            + "}\n",
            "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(u_texture, v_texCoords);\n"
            + "}\n");
    private final Vector2 prevPoint = new Vector2();
    private final Vector2 curPoint = new Vector2();
    private final Vector2 startPoint = new Vector2();
    private final Vector2 endPoint = new Vector2();
    World world;
    Body body;
    long seed;
    float viewWidth;
    float viewHeight;
    public float scrollX;
    final Vector3 viewCenter;

    public Anchor finish;
    public Terrain(World world) {
        this.world = world;
        viewWidth = 800;
        viewHeight = 480;
        scrollX = 0;
        viewCenter = new Vector3(viewWidth/2, viewHeight/2, 0);

        for (int i = 0; i < 8000/2; i++) {
            vertices[i] = new Vector2();
            texCoords[i] = new Vector2();
        }

        for (int i = 0; i < 4000 / 2; i++) {
            chainPoints[i] = new Vector2();
        }

        mesh = new Mesh(true, 8000/2, 40000/2, new VertexAttribute(Usage.Position, 3, "a_position"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
        finish = new Anchor();
        generate(scrollX, 1, System.currentTimeMillis());
    }

    public final void reset() {
        scrollX = 0;
        generate(scrollX, 1, seed);
    }

    /**
     * Starts the new ridge at the finish x, so point 0 sits 800 pixels before it; the seed stays
     * the same, so only startX and difficulty change the shape.
     */
    public final void regenerate(int difficulty) {
        generate(finish.position.x, difficulty, seed);
    }

    private void generate(float startX, int difficulty, long seed) {
        this.seed = seed;
        Random random = new Random(seed);
        // difficulty bounds maxPos, which scales every step: maxPos falls in [max(1, 6 - 2 *
        // difficulty), 5], so difficulty 1 gives 4 or 5, difficulty 2 gives 2 to 5, and 3 or more
        // gives 1 to 5.
        int minPos = 6 - difficulty * 2;
        minPos = minPos > 1 ? minPos : 1;
        int maxPos = 6 - minPos;
        maxPos = random.nextInt(maxPos) + minPos;

        float posY = viewHeight / 2 - maxPos * 20;
        float walkerPosY = 200 - maxPos * 20;
        float heightMod = 1;
        int heightAddMax = 15 * maxPos;
        int startXNeg = 20 * maxPos;
        float walkerPosX = 60 * maxPos;
        int walkerCounter = 0;
        float posX = startX - 800;

        for (int i = 0; i < 200; i++) {
            // the last points continue flat
            if (i > 192 - 1) {
                ridgePoints[i] = new Vector2(this.ridgePoints[i - 1].x + walkerPosX, this.ridgePoints[i - 1].y);
                continue;
            }
            ridgePoints[i] = new Vector2(posX, posY);
            // With maxPos 4, until the first redraw, each step moves x by 240 to 319 and y by 80
            // to 139, up and down in turn through heightMod; the walk starts at y 160 with a floor
            // of 120.
            posX += random.nextInt(startXNeg) + walkerPosX;
            posY += (random.nextInt(heightAddMax) + 20 * maxPos) * heightMod;

            // Heights are kept between walkerPosY and viewHeight - 140, which is 340.
            if (posY > viewHeight - 140) {
                posY = viewHeight - 140;
            } else if (posY < walkerPosY) {
                posY = walkerPosY;
            }
            heightMod *= -1;

            // Every 31 points maxPos is redrawn from the same range, which resets the step sizes
            // and the floor.
            if (++walkerCounter >= 31) {
                walkerCounter = 0;
                maxPos = 6 - minPos;
                maxPos = random.nextInt(maxPos) + minPos;
                walkerPosX = 60 * maxPos;
                startXNeg = 20 * maxPos;
                heightAddMax = 20 * maxPos;
                walkerPosY = 200 - maxPos * 20;
            }
        }
        lastSegment = firstSegment = 0;
        cachedFirstSegment = cachedLastSegment = -1;
        // The finish is point 191, the last random point, where the flat run starts.
        finish.position.set(ridgePoints[191]);
        updateSegments();
    }

    /**
     * Slides the window forward: firstSegment moves up to the last point left of scrollX - 480,
     * and lastSegment to the first point at least 3200 ahead (3/5 and 4 view widths). Both only
     * advance, so scrolling backwards does not widen the window again until generate resets them.
     */
    private void updateSegments() {
        while (firstSegment < 200 - 1 && ridgePoints[(firstSegment + 1)].x < scrollX - viewWidth * 3.0f / 5) {
            firstSegment++;
        }
        while (lastSegment < 200 && ridgePoints[lastSegment].x < scrollX + viewWidth * 20.0f / 5) {
            lastSegment++;
        }

        // rebuild the physics chain and the mesh only when the visible range changed
        if (firstSegment <= 200 - 1 && lastSegment <= 200 - 1) {
            // Once lastSegment has run past point 199 nothing is rebuilt, and the last chain and
            // mesh stay in use.
            if ((cachedFirstSegment != firstSegment) || (cachedLastSegment != lastSegment)) {
                segmentCount = 0;
                chainLength = 0;
                startPoint.set(ridgePoints[firstSegment]);

                for (int i = firstSegment + 1; i < lastSegment + 1; i++) {
                    endPoint.set(ridgePoints[i]);
                    // Each span is cut into steps of 5 pixels or a little more: a 243-pixel span
                    // gives 48 steps of 5.0625.
                    int segments = (int) Math.floor((endPoint.x - startPoint.x) / 5.0f);
                    float segDx = (endPoint.x - startPoint.x) / segments;
                    // Half a cosine period spans the two points, so y starts at startPoint.y and
                    // eases toward endPoint.y; the end point itself is emitted as the next span's
                    // step 0.
                    float rads = (float) (Math.PI / segments);
                    float centerY = (startPoint.y + endPoint.y) / 2;
                    float amplitude = (startPoint.y - endPoint.y) / 2;
                    prevPoint.set(startPoint);

                    // Step 0 is the span's start point itself, so it enters the chain once: Box2D
                    // needs consecutive chain vertices to differ.
                    for (int serial = 0; serial < segments; serial++) {
                        curPoint.x = (startPoint.x + serial * segDx);
                        curPoint.y = (centerY + (float) (amplitude * Math.cos(serial * rads)));
                        chainPoints[(chainLength++)].set(curPoint.x / 32.0f, (curPoint.y - skierOffset * curPoint.y / textureSize) / 32.0f);

                        if ((serial == 0) && (i == firstSegment + 1)) {
                            vertices[(segmentCount)].set(prevPoint.x, 0);
                            texCoords[(segmentCount++)].set(prevPoint.x % 1024.0f / 1024.0f, 1);
                            vertices[(segmentCount)].set(prevPoint.x, prevPoint.y);
                            texCoords[(segmentCount++)].set(prevPoint.x % 1024.0f / 1024.0f, 0);
                        }
                        // Each step adds a bottom vertex at y 0 and a top vertex on the slope, so
                        // the strip fills the area under the curve.
                        vertices[(segmentCount)].set(curPoint.x, 0);

                        // u repeats every 1024 pixels of x, and v is 1 at the bottom and 0 on top.
                        // On the step that crosses a multiple of 1024, for example x 1020 to 1025,
                        // u is set to 0 instead of the remainder.
                        if (prevPoint.x % 1024.0f > curPoint.x % 1024.0f) {
                            texCoords[(segmentCount++)].set(0, 1);
                        } else {
                            texCoords[(segmentCount++)].set(curPoint.x % 1024.0f / 1024.0f, 1);
                        }
                        vertices[(segmentCount)].set(curPoint.x, curPoint.y);

                        if (prevPoint.x % 1024.0f > curPoint.x % 1024.0f) {
                            texCoords[(segmentCount++)].set(0, 0);
                        } else {
                            texCoords[(segmentCount++)].set(curPoint.x % 1024.0f / 1024.0f, 0);
                        }
                        prevPoint.set(curPoint);
                    }
                    startPoint.set(endPoint);
                }
                cachedFirstSegment = firstSegment;
                cachedLastSegment = lastSegment;
                // The body sits at the origin because the chain points are already absolute world
                // positions.
                if (body != null) {
                    world.destroyBody(body);
                }
                BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyType.StaticBody;
                bodyDef.position.set(0.0f, 0.0f);
                body = world.createBody(bodyDef);
                ChainShape chain = new ChainShape();
                // createChain uses the whole array it gets, so only the first chainLength points
                // are copied out; the fixture holds its own copy of the shape, so the shape can be
                // disposed at once.
                Vector2[] chainVertices = Arrays.copyOfRange(chainPoints, 0, chainLength);
                chain.createChain(chainVertices);
                body.createFixture(chain, 0);
                chain.dispose();
                // Interleaves x, y, z = 0, u, v per vertex, matching the mesh's 3-float position
                // and 2-float texture attributes.
                float[] verts = new float[segmentCount * 5];

                for (int i = 0; i < segmentCount; i++) {
                    verts[(i * 5)] = vertices[i].x;
                    verts[(i * 5 + 1)] = vertices[i].y;
                    verts[(i * 5 + 2)] = 0;
                    verts[(i * 5 + 3)] = texCoords[i].x;
                    verts[(i * 5 + 4)] = texCoords[i].y;
                }
                short[] indices = new short[segmentCount];

                for (int idx = 0; idx < indices.length; idx++) {
                    indices[idx] = (short) idx;
                }
                mesh.setVertices(verts);
                mesh.setIndices(indices);
            }
        }
    }

    public final float getFinishX() {
        return finish.position.x;
    }

    // binary search over the chain points by x
    public final float getHeightAt(float x) {
        // Needs chainPoints ascending by x. Returns the upper bracketing point's height in pixels
        // (the last point's beyond the chain), including the skierOffset lowering, without
        // interpolation.
        int upper = chainLength - 1;
        int lower = 0;

        // If x lies left of every point, the search ends with lower 0 and upper 1 and returns
        // point 1; the scale by 32 turns Box2D units back into pixels.
        while (upper - lower > 1) {
            int centerIdx = (lower + upper) / 2;
            float elementX = chainPoints[centerIdx].x * 32;

            if (elementX > x) {
                upper = centerIdx;
            } else if (elementX < x) {
                lower = centerIdx;
            } else {
                return chainPoints[centerIdx].y * 32;
            }

        }
        return chainPoints[upper].y * 32;
    }

    public final void update(float delta, float scrollPosition) {
        // scrollPosition is the new absolute scroll position; delta only advances the finish's
        // animation time.
        scrollX = scrollPosition;
        updateSegments();
        finish.offset += delta;
    }

    public final void renderFinish(SpriteBatch batch) {
        // Drawn only while the finish is less than two view widths (1600) ahead of scrollX.
        if (finish.position.x - scrollX < viewWidth * 2) {
            batch.draw(Assets.waveAnimation.getKeyFrame(finish.offset, true), finish.position.x, finish.position.y);
        }
    }

    /**
     * Drawn with the batch's projection, between the batch's sprites: those queued so far are
     * flushed first, and the batch's own shader is bound again afterwards.
     */
    public final void renderMesh(SpriteBatch batch) {
        Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
        batch.flush();
        shader.bind();
        shader.setUniformMatrix("u_projTrans", batch.getProjectionMatrix());
        shader.setUniformi("u_texture", 0);
        Assets.lineTexture.bind(0);
        mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
        batch.getShader().bind();
    }

    /**
     * Returns the stored vector itself, so changing it changes the ridge.
     */
    public final Vector2 getRidgePoint(int index) {
        return ridgePoints[index];
    }

    /**
     * Aims at the middle of the view, 20 pixels above the slope there; a new vector is made on
     * each call.
     */
    public final Vector2 getCameraPoint() {
        float x = scrollX + viewWidth / 2;
        float y = getHeightAt(x) + 20;
        return new Vector2(x, y);
    }
}
