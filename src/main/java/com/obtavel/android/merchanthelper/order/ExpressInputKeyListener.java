package com.obtavel.android.merchanthelper.order;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 快递：运单号只能输入字母和数字
 */
class ExpressInputKeyListener extends NumberKeyListener {

	ExpressInputKeyListener(DeliverGoodsActivity activity) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
