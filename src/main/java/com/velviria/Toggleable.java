/*
 * Declares an Enable and Disable pair for implementers to define.
 */
package com.velviria;

/**
 * 启用/禁用功能
 */
public interface Toggleable {
	void Enable();
	void Disable();
}
