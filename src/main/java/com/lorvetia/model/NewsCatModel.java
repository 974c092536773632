/*
 * Plain holder for a news category's id, name and icon.
 */
package com.lorvetia.model;

public class NewsCatModel {

	public int id;
	public String name;
	public String icon;
	
	public NewsCatModel() {

	}	
}
