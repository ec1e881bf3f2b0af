package com.obtavel.android.merchanthelper.order;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 同城配送：手机号只能输入数字
 */
class CityInputKeyListener extends NumberKeyListener {

	CityInputKeyListener(DeliverGoodsActivity activity) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
