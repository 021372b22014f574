/*
 * Holds an ordered list of child Shape3 objects in a Vector and keeps their parent links: addChild
 * and insertChild set this group as parent, and removeChild clears it.
 */
package com.zaltatra.lib.gl2;

import java.util.Enumeration;
import java.util.Vector;

public abstract class Shape3Group
extends Shape3
implements Renderable
{

	protected Vector<Shape3> shapeList = new Vector<Shape3>();

	public void d_struct()
	{
	}

	public void addChild(Shape3 sd)
	{
		sd.setParent(this);
		shapeList.add(sd);
	}

	public void swapChild(int i1, int i2)
	{

	}

	public Shape3 removeChild(int i)
	{
		// An out-of-range index throws before the parent link is touched.
		Shape3 sd = shapeList.elementAt(i);
		sd.setParent(null);
		shapeList.removeElementAt(i);
		return sd;
	}

	public void clear()
	{
		// Unlike removeChild, leaves each removed child's parent pointing at this group.
		shapeList.removeAllElements();
	}

	public void insertChild(int i, Shape3 sd)
	{
		sd.setParent(this);
		shapeList.insertElementAt(sd, i);
	}

	public int getChildCount()
	{
		return shapeList.size();
	}

	public Shape3 getChild(int i)
	{
		return shapeList.elementAt(i);
	}

	public Enumeration<Shape3> getChildren()
	{
		return shapeList.elements();
	}

}
