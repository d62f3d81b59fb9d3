/*
 * Declares one callback taking any number of strings, including none.
 */
package com.galdefen.whgjj.listener;

/**
 * 通用的一个回调接口
 */
public interface UniversalListener {

	public void callback(String... values);

}
