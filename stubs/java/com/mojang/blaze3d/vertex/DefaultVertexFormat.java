// Stand-in for the host (Minecraft 1.20.1 client); not the real class.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
}
