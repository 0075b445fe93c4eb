/*
 * Builds a ChargePaymentListLayout over nine channels and checks that the adapter's cell for each
 * paymentId has an icon background and a label. Each label is the channel's own name, except for
 * paymentId 23, which shows the fixed text 充值卡.
 */
package com.obmebex.sdkall.sdk.ui;

import static org.junit.Assert.*;

import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.ui.ChargePaymentListLayout.ChargeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargePaymentListLayoutTest {

	@Test
	public void everyKnownChannelGetsItsIconFromTheAssets() {
		int[] ids = { 13, 15, 14, 3, 6, 17, 26, 23, 29 };
		List<PayChannelList> list = new ArrayList<PayChannelList>();
		for (int id : ids) {
			PayChannelList channel = new PayChannelList();
			channel.paymentId = id;
			channel.paymentName = "渠道" + id;
			list.add(channel);
		}
		ChargePaymentListLayout layout = new ChargePaymentListLayout(null, list,
				RuntimeEnvironment.getApplication());
		layout.setMessageChannelList(list);
		for (int i = 0; i < ids.length; i++) {
			// getView with no convertView and no parent builds a new ChargeLayout for each
			// position.
			ChargeLayout cell = (ChargeLayout) layout.adapter.getView(i, null, null);
			assertNotNull("icon for " + ids[i], cell.imageView.getBackground());
			assertEquals(ids[i] == 23 ? "充值卡" : "渠道" + ids[i], cell.textView.getText().toString());
		}
	}
}
