/*
 * Shows the payment channels as a grid of icon-and-name cells next to a scrollable area that holds
 * the charge form. The constructor lets the base class build the frame and parses the optional
 * JSON topic. initUI then fills mSubject with one of two layouts. In portrait the grid sits on
 * top, followed by a divider and the scroll area. In landscape a one-column grid sits on the left,
 * followed by a divider and the scroll area. Callers then supply rows with setMessageChannelList
 * and attach an item listener. PaymentListAdapter builds each cell as a ChargeLayout, whose shape
 * also follows the orientation.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版利用GRIDVIEW 现实快捷支付链接
 * 
 */
public class ChargePaymentListLayout extends ChargeAbstractLayout {

	private static final String CLASS_NAME = "ChargePaymentListLayout";

	/**
	 * Shadows the base class's mActivity. It is null while the base constructor runs and is set
	 * first in this constructor, before any view here is built.
	 */
	Context mActivity;

	/** 显示充值方式文本视图 */
	GridView gridView;

	public PaymentListAdapter adapter;

	/** 充值信息布局 */
	ScrollView scroll;
	public ChargeViewNoCar chargeViewNoCar;

	/**
	 * The constructor's list. It sizes the grid's columns and width, but it is not the list the
	 * adapter shows.
	 */
	List<PayChannelList> payChannelLists;
	/**
	 * Holds the last cell the adapter returned; getView overwrites it on every call.
	 */
	public ChargeLayout charge;

	/**
	 * Filled by parseTopic from JSON keys a and b.
	 */
	String topicTitle;
	String topicDes;
	
	public View.OnClickListener listener;
	/**
	 * Empty vertical container inside the scroll area, created by whichever layout method runs.
	 */
	public LinearLayout chargeLayout;

	/** 标题与描述 */
	public String mDesc;
	/**
	 * Backs the grid with the list given to setMessageChannelList; each position is used directly
	 * as a list index.
	 */
	public class PaymentListAdapter extends BaseAdapter {
		public List<PayChannelList> payChannelLists; 

		public PaymentListAdapter(List<PayChannelList> payChannelLists) {
			super();
			this.payChannelLists = payChannelLists;
		}

		@Override
		public int getCount() {
			return payChannelLists.size();
		}

		@Override
		public Object getItem(int position) {
			return payChannelLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the channel's paymentType, not its position, so an item click
			// listener receives that type as its id.
			return payChannelLists.get(position).paymentType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell when the grid supplies one. The cast holds because getView
			// only ever returns ChargeLayout instances.
			charge = (ChargeLayout) convertView;
			if (convertView == null) {
				charge = new ChargeLayout(mActivity);
			}

			// paymentId picks the icon and paymentName gives the label. Both are rewritten on
			// every call, so a recycled cell shows only the current channel.
			int paymentId = payChannelLists.get(position).paymentId;
			charge.textView.setText(payChannelLists.get(position).paymentName);

			/* 是否选中了 */
			boolean isSelect = payChannelLists.get(position).isSelect;
			Logger.d(CLASS_NAME, "getView--------" + isSelect);

			// The icon is chosen by paymentId. Ids 15 and 29 share the same icon.
			if (paymentId == 13)// 支付宝充值
			{
				charge.imageView.setBackgroundDrawable(BitmapCache
						.getInstance().getDrawable(mActivity, "zhifubao.png"));
			} else if (paymentId == 15)// 银联充值
			{
				charge.imageView.setBackgroundDrawable(BitmapCache
						.getInstance().getDrawable(mActivity, "yinlian.png"));
			} else if (paymentId == 14)// 财付通充值
			{
				charge.imageView.setBackgroundDrawable(BitmapCache
						.getInstance().getDrawable(mActivity, "caifutong.png"));
			} else if (paymentId == 3)// 移动充值
			{
				charge.imageView.setBackgroundDrawable(BitmapCache
						.getInstance().getDrawable(mActivity, "yidong.png"));
			} else if (paymentId == 6)// 联通充值
			{
				charge.imageView.setBackgroundDrawable(BitmapCache
						.getInstance().getDrawable(mActivity, "liangtong.png"));
			} else if (paymentId == 17)// 话费充值
			{
				charge.imageView.setBackgroundDrawable(BitmapCache
						.getInstance().getDrawable(mActivity, "huafei.png"));
			} else if (paymentId == 26)// 月末付充值
			{
				charge.imageView.setBackgroundDrawable(BitmapCache
						.getInstance().getDrawable(mActivity, "charge_payafter.png"));
			} else if (paymentId == 23 || paymentId == 24 || paymentId == 25)// 新版充值卡充值
			{
				charge.imageView.setBackgroundDrawable(BitmapCache
						.getInstance().getDrawable(mActivity, "charge_newcard.png"));
				// Ids 23, 24 and 25 also replace the name set above with one shared label, so
				// these three cells look identical in the grid.
				charge.textView.setText("充值卡");
			} else if (paymentId == 29)// 银联图标
			{
				charge.imageView.setBackgroundDrawable(BitmapCache
						.getInstance().getDrawable(mActivity, "yinlian.png"));
			} else {// 没有图标的渠道不沿用复用行的图标
				charge.imageView.setBackgroundDrawable(null);
			}

			if (isSelect) {
				Logger.d("chargePaymentListLayout", "是否显示visible");
				charge.imageView2.setVisibility(View.VISIBLE);
			} else {
				
				// INVISIBLE keeps the mark's space, unlike the GONE set when the cell is built.
				// After its first bind, a cell reserves the same height whether it is selected or
				// not.
				charge.imageView2.setVisibility(View.INVISIBLE);
			}

			return charge;
		}

	}

	/**
	 * Order matters here: super builds the frame, then mActivity must be set before initUI,
	 * because every view built there uses it.
	 */
	public ChargePaymentListLayout(String desc,
			List<PayChannelList> payChannelLists, Context mContext) {
		super(mContext);
		this.mActivity = mContext;
		
		this.mDesc = desc ;
		
		this.payChannelLists = payChannelLists;

		parseTopic(this.mDesc);

		initUI();

	}
	
	/**
	 * gridView exists only after initUI has built a portrait or landscape layout, so this must not
	 * be called before then.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener) ;
	}
	
	public void initUI() {

		// Only portrait and landscape build anything. Any other orientation value leaves mSubject
		// empty and gridView null.
		Configuration config = getResources().getConfiguration();

		// /判断是否为竖向 如果是竖长 则执行竖向布局
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			verticalLayout();
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			horizontalLayout();
		}
	}
	
	private int getChargeGridWidth() {
		int length = 0;
		for(PayChannelList payChannel : payChannelLists) {
			if (payChannel.paymentName.length() > length) {
				length = payChannel.paymentName.length();
			}
		}
		
		// Each column gets 50dp plus 14sp per character of the longest name. For example, if
		// dip2px(50) gives 100 and sp2px(14) gives 28, names of 2 and 4 characters give (100 +
		// 4*28) * 2 = 424 pixels. An empty list gives 0.
		int width = DimensionUtil.dip2px(mActivity, 50) + length * DimensionUtil.sp2px(mActivity, 14);
		return width * payChannelLists.size();
	}

	/***
	 * 竖向布局
	 */
	public void verticalLayout() {
		
		// The horizontal scroller lets the one-row grid grow wider than the screen when there are
		// many channels.
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mActivity);
		horizontalScrollView.setFillViewport(true);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 顶部布局
		mSubject.addView(horizontalScrollView,layoutParams );
		
		LinearLayout linearLayout = new LinearLayout(mActivity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		horizontalScrollView.addView(linearLayout, layoutParams);
		
		// The width from getChargeGridWidth, together with one column per channel, lays all
		// channels out in a single row.
		layoutParams = new LayoutParams(getChargeGridWidth(), LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 5);
		gridView = new GridView(mActivity);
		gridView.setSelector(android.R.color.transparent);
		gridView.setNumColumns(payChannelLists.size());
		gridView.setHorizontalSpacing(DimensionUtil.dip2px(mActivity, 5));
		gridView.setGravity(Gravity.CENTER);
		// islandscape sets the column count again and a 100dp width, but addView below passes
		// layoutParams, which replace that width.
		islandscape();
		
		linearLayout.addView(gridView, layoutParams);
		
		
		
		//分割线
		View view = new View(mActivity);
		view.setBackgroundColor(0xff92c9ff);
		LayoutParams params_view = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimensionUtil.dip2px(mActivity, 1));
		mSubject.addView(view, params_view);

		// 使充值布局可以滚动
		ScrollView scrollView = new ScrollView(mActivity) ;
		// In portrait mSubject stacks the grid row, a 1dp divider and then this scroll area.
		mSubject.addView(scrollView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT)) ;
		// 主体部分
		chargeLayout = new LinearLayout(mActivity);
		chargeLayout.setOrientation(LinearLayout.VERTICAL);
		
		LayoutParams params_subject_ = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		scrollView.addView(chargeLayout, params_subject_);
		
		

	}

	/***
	 * 横向布局
	 */
	public void horizontalLayout() {

		
		
	    //主体部分
		LinearLayout circleLayout = new LinearLayout(mActivity) ;
		circleLayout.setOrientation(LinearLayout.HORIZONTAL) ;
		LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) ;
	    mSubject.addView(circleLayout, layoutParams) ;
	    
		gridView = new GridView(mActivity);
		gridView.setSelector(android.R.color.transparent);
		islandscape();
		// In landscape the grid is 120dp wide through these params, which replace the 50dp width
		// islandscape set; islandscape still gives it a single column.
		LinearLayout.LayoutParams layoutParamsgrid = new LinearLayout.LayoutParams(DimensionUtil.dip2px(mActivity, 120),LayoutParams.WRAP_CONTENT );
		circleLayout.addView(gridView, layoutParamsgrid) ;
		
		//分割线
		View view = new View(mActivity);
		view.setBackgroundColor(0xff92c9ff);
		// A 1dp vertical divider between the grid and the scroll area.
		circleLayout.addView(view, new LinearLayout.LayoutParams(DimensionUtil.dip2px(mActivity, 1), LayoutParams.MATCH_PARENT)) ;
	    
		ScrollView scrollView = new ScrollView(mActivity) ; 
		// The scroll area takes the remaining width to the right of the grid.
		circleLayout.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) ;
		chargeLayout = new LinearLayout(mActivity);
		chargeLayout.setOrientation(LinearLayout.VERTICAL);
		
		LayoutParams params_subject_ = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		scrollView.addView(chargeLayout, params_subject_);

	}

	/**
	 * 解析标题与描述
	 */
	public void parseTopic(String str) {
		// Null or empty input leaves both fields null. A key that is missing or JSON null gives an
		// empty string. Malformed JSON is caught and leaves both fields null.
		if (str != null && !"".equals(str)) {
			try {
				JSONObject t = new JSONObject(str);
				// 标题
				topicTitle = t.isNull("a") ? "" : t.getString("a").trim();
				// 描述
				topicDes = t.isNull("b") ? "" : t.getString("b").trim();
			} catch (JSONException e) {
				// 解析不到数据默认什么都不显示
			}
		}
	}

	/**
	 * 用于检测采取哪种布局
	 */
	public void islandscape() {
		// Landscape gives one 50dp column; any other orientation gives one column per constructor
		// channel at 100dp. Both layout methods call this right after creating the grid.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			LayoutParams param_grid = new LinearLayout.LayoutParams(
					DimensionUtil.dip2px(mActivity, 50),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			gridView.setLayoutParams(param_grid);
			gridView.setNumColumns(1);

		} else {

			LayoutParams param_grid = new LinearLayout.LayoutParams(
					DimensionUtil.dip2px(mActivity, 100),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			gridView.setLayoutParams(param_grid);
			gridView.setNumColumns(payChannelLists.size());

		}

	}

	/**
	 * 显示充值方式
	 * 
	 * @param payChannelLists
	 */
	public void setMessageChannelList(List<PayChannelList> payChannelLists) {
		// Rows come from this argument, while the column count and grid width came from the
		// constructor's list, so both should hold the same channels for the row to fit.
		adapter = new PaymentListAdapter(payChannelLists);
		gridView.setAdapter(adapter);

	}

	public void setPaymentOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * One grid cell: an icon and a name in a nine-patch box, plus a selection mark; the adapter
	 * fills its three public views. The cell's shape is chosen once, at construction, from the
	 * current orientation.
	 */
	public class ChargeLayout extends LinearLayout {

		public ImageView imageView;
		public TextView textView;
		/** 点击充值类型之后的选好样式 */
		public ImageView imageView2;

		public ChargeLayout(Context context) {
			super(context);
			initUI();
		}

		public void initUI() {
			// 横向则执行横向布局，否则执行竖向布局
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				horizontalLayout();
			} else {
				verticalLayout();
			}

		}

		/**
		 * Portrait cell: the box spans the cell's width and the selection mark sits below it.
		 */
		public void verticalLayout() {

			this.setGravity(Gravity.CENTER);
			this.setOrientation(VERTICAL);

			LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout horizontalLayout = new LinearLayout(mActivity);
			horizontalLayout.setBackgroundDrawable(BitmapCache.getInstance()
					.getStateListPatchDrawable(mActivity,
							"chargebackgrdpre.9.png",
							"charge_list_backgroud.9.png", true));
			horizontalLayout.setOrientation(HORIZONTAL);
			horizontalLayout.setGravity(Gravity.CENTER);
			horizontalLayout.setPadding(
					DimensionUtil.dip2px(mActivity, 10),
					DimensionUtil.dip2px(mActivity, 2),
					DimensionUtil.dip2px(mActivity, 10),
					DimensionUtil.dip2px(mActivity, 2));
			params.topMargin = DimensionUtil.dip2px(mActivity, 10);
			addView(horizontalLayout, params);

			imageView = new ImageView(mActivity);
			LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.rightMargin = DimensionUtil.dip2px(mActivity, 5);
			params2.topMargin = DimensionUtil.dip2px(mActivity, 5);
			params2.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
			horizontalLayout.addView(imageView, params2);

			textView = new TextView(mActivity);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(14);
			textView.setSingleLine(true);
			params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			horizontalLayout.addView(textView, params2);

			imageView2 = new ImageView(mActivity);
			imageView2.setBackgroundDrawable(BitmapCache.getInstance()
					.getDrawable(mActivity, "choose_type.png"));
			imageView2.setVisibility(View.GONE);
			params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.topMargin = DimensionUtil.dip2px(mActivity, 2);
			addView(imageView2, params2);

		}

		/**
		 * Landscape cell: the box is 100dp wide and centered in a RelativeLayout, and the
		 * selection mark is pinned to the right edge, vertically centered over the same row.
		 */
		public void horizontalLayout() {

			this.setGravity(Gravity.CENTER);
			this.setOrientation(VERTICAL);

			RelativeLayout relativeLayout_ = new RelativeLayout(mActivity);
			LayoutParams params_ = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(relativeLayout_, params_);
			
			LinearLayout horizontalLayout = new LinearLayout(mActivity);
			horizontalLayout.setBackgroundDrawable(BitmapCache.getInstance()
					.getStateListPatchDrawable(mActivity,
							"chargebackgrdpre.9.png",
							"charge_list_backgroud.9.png", true));
			horizontalLayout.setOrientation(HORIZONTAL);
			horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
			horizontalLayout.setPadding(DimensionUtil.dip2px(mActivity, 10),
					DimensionUtil.dip2px(mActivity, 2),
					DimensionUtil.dip2px(mActivity, 10),
					DimensionUtil.dip2px(mActivity, 2));
			
			

			RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(
					DimensionUtil.dip2px(mActivity, 100),
					LayoutParams.WRAP_CONTENT);
			params_1.topMargin = DimensionUtil.dip2px(mActivity, 10);
			params_1.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout_.addView(horizontalLayout, params_1);

			imageView = new ImageView(mActivity);
			LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.rightMargin = DimensionUtil.dip2px(mActivity, 5);
			params2.topMargin = DimensionUtil.dip2px(mActivity, 5);
			params2.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
			horizontalLayout.addView(imageView, params2);
			textView = new TextView(mActivity);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(14);
			textView.setSingleLine(true);
			params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			horizontalLayout.addView(textView, params2);

			imageView2 = new ImageView(mActivity);
			imageView2.setBackgroundDrawable(BitmapCache.getInstance()
					.getDrawable(mActivity, "choose_type_land.png"));
			imageView2.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParamsImage = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParamsImage.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeLayout_.addView(imageView2, layoutParamsImage);

		}

	}

	/**
	 * Adds no behaviour; each constructor passes its arguments straight to GridView.
	 */
	public class MyGridView extends GridView {

		public MyGridView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public MyGridView(Context context) {
			super(context);
		}

	}
}
