package com.galdefen.whgjj.adapter;

import com.galdefen.whgjj.customcomponent.WheelAdapter;

/**
 * Wheel adapter over an array: item i is the text of items[i]; length, given by the caller, is
 * the item width in characters that the wheel uses for its width.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;
	private int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// Throws on an index outside the array or on a null element; WheelView only asks for
		// indices below getItemsCount.
		return items[index].toString();
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
