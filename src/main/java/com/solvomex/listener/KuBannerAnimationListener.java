/*
 * Callback contract with one method for raising alpha and one for lowering it.
 */
package com.solvomex.listener;

public interface KuBannerAnimationListener {
	public void alphaUP();
	public void alphaDOWN();
}
