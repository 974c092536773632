/*
 * Plain holder for a category's id, title and icon, with no behavior.
 */
package com.lorvetia.model;

public class CulturalCenterCatModel {
	public String icon;
	public String title;
	public int id;
}
