/*
 * Caches the location indexes for four uniforms and four attributes, and each starts at -1 until
 * assigned.
 */
package com.zaltatra.lib.gl2;

public class ShaderValues 
{
	public int u_vpMatrixIdx = -1;
	public int u_lightPositionIdx = -1;
	public int u_modelMatrixIdx = -1;
	public int u_shapeColorIdx = -1;
	
	public int a_positionIdx = -1;
	public int a_normalIdx = -1;
	public int a_colorIdx = -1;
	public int a_texcoordIdx = -1;

	/**
	 * Copies all eight indexes from sGroup field by field, and a null sGroup throws
	 * NullPointerException.
	 */
	public void copyValues(ShaderValues sGroup)
	{
		u_vpMatrixIdx = sGroup.u_vpMatrixIdx;
		u_lightPositionIdx = sGroup.u_lightPositionIdx;
		u_modelMatrixIdx = sGroup.u_modelMatrixIdx;
		u_shapeColorIdx = sGroup.u_shapeColorIdx;
		
		a_positionIdx = sGroup.a_positionIdx;
		a_normalIdx = sGroup.a_normalIdx;
		a_colorIdx = sGroup.a_colorIdx;
		a_texcoordIdx = sGroup.a_texcoordIdx; 
	}

}
