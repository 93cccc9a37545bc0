/*
 * Pairs a phone number string with a checkPhonecell flag; the only constructor sets both, so the
 * flag's false initializer is always overwritten when an object is built.
 */
package com.privaria.cdm.android.common.entity;

public class PinGeneration extends BaseEntity {
    private String phonecell;
    
    private boolean checkPhonecell = false;
    
    public PinGeneration(String phonecell,boolean checkPhonecell){
    	this.phonecell = phonecell;
    	this.checkPhonecell = checkPhonecell;
    }
    
	public String getPhonecell() {
		return phonecell;
	}
	public void setPhonecell(String phonecell) {
		this.phonecell = phonecell;
	}
	public boolean isCheckPhonecell() {
		return checkPhonecell;
	}
	public void setCheckPhonecell(boolean checkPhonecell) {
		this.checkPhonecell = checkPhonecell;
	}
}
