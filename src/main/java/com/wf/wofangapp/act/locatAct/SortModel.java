/*
 * Serializable holder for a city's id, name, fename and coordinates, with public fields and no
 * behaviour.
 */
package com.wf.wofangapp.act.locatAct;

import java.io.Serializable;

/**
 * 首页搜索model，就是字母之类的
 */
public class SortModel implements Serializable{

	public String id;

	public String name;

	public String fename;

	public double maplng;//经度

	public double maplat;//纬度
}
