/*
 * Builds the shared frame for the charge screens as a view tree made entirely in code. The
 * constructor runs initUI, which places a grey content column inside this translucent vertical
 * layout. The column holds a header strip with a centered title, then a scroll view. Inside the
 * scroll view a frame holds mSubject, where subclasses put their own views, and mBarLayout, a
 * hidden progress layer stacked over it. Subclasses fill mSubject after the super constructor
 * returns, and setTitle can change the header text at any point after construction.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

public abstract class ChargeAbstractLayout extends LinearLayout {

	/**
	 * 各个界面列表的显示UI
	 */
	protected LinearLayout mContent;
	
	/**
	 * Set in initUI during construction; ChargeTypeView creates its text view with it, so that
	 * class must only be built after this layout's constructor has run.
	 */
	protected Context mActivity;
	
	
	private ScrollView mScrollview;
	
	protected LinearLayout mSubject;//主题部分
	
	/**
	 * Hidden progress layer. It shares the FrameLayout with mSubject and is added after it, so
	 * when made visible it draws on top of the subject.
	 */
	protected LinearLayout mBarLayout;
	
	public ImageView mExit;//关闭
	
	/** 最大冲值额度信息 */
	protected final static int MAXAMOUNT = 10000; 
	
	protected  final static String HELPINFO = "客服热线：000-00000000   客服QQ：000000000";
	
	protected final static String SUBMIT = "正在提交数据给运营商...";
	
	protected final static String ORDERINFO = "订单提交验证中，可返回游戏等待结果...";
	
	protected TextView mTileType;//卡种类型
	
	/**主体*/
	private FrameLayout mWhole;
	/** 头标题 */
	protected TextView mTitle;
	
	
	/**
	 * One payment row: a nine-patch background around a horizontal strip holding a selection icon
	 * followed by the description text. The text view uses the outer mActivity rather than this
	 * constructor's context.
	 */
	class ChargeTypeView extends LinearLayout {
		/**充值方式的描述*/
		public TextView mPaymentDesc;
		
		public ChargeTypeView(Context context) {
			super(context);
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER);
			
			BitmapCache bitmapCache = BitmapCache.getInstance();
			this.setBackgroundDrawable(bitmapCache.getNinePatchDrawable(context, "chargebackgrd.9.png"));
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			
			LinearLayout container = new LinearLayout(context);
			container.setGravity(Gravity.CENTER_VERTICAL);
			container.setOrientation(LinearLayout.HORIZONTAL);
			int padding_8 = DimensionUtil.dip2px(context, 8);
			container.setPadding(0, padding_8, 0, padding_8);
			this.addView(container, params);
			
			ImageView img = new ImageView(context);
			img.setScaleType(ScaleType.CENTER);
			img.setBackgroundDrawable(bitmapCache.getDrawable(context, "select.png"));
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int padding = DimensionUtil.dip2px(context, 10);
			params.leftMargin = padding;
			container.addView(img, params);
			
			//充值方式的描述
			mPaymentDesc = new TextView(mActivity);
			mPaymentDesc.setTextSize(18);
			mPaymentDesc.setTextColor(0xff414141);
			mPaymentDesc.setGravity(Gravity.CENTER);
			int padding_15 = DimensionUtil.dip2px(context, 15);
			mPaymentDesc.setPadding(padding_15, 0, padding_15, 0);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			container.addView(mPaymentDesc, params);
		}
	}
	
	/**
	 * The whole tree is built here, before any subclass field initializer or constructor body
	 * runs, so initUI must not depend on subclass state.
	 */
	public ChargeAbstractLayout(Context context) {
		super(context);
		initUI(context);
	}
	
	protected void initUI(Context context) {

		mActivity = context;
		this.setOrientation(LinearLayout.VERTICAL);
		// Alpha 0xa0 makes the root a translucent black backdrop around the opaque grey content
		// column.
		this.setBackgroundColor(0xa0000000);
		this.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		this.setLayoutParams(params);
		
		mContent = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setGravity(Gravity.CENTER);
		mContent.setBackgroundColor(0xffefefef);

		this.addView(mContent, params);
		
		RelativeLayout layout = new RelativeLayout(context) ;
		layout.setId(2);
		layout.setBackgroundColor(Color.CYAN) ;
		// The left padding is 100 raw pixels, while top and bottom are converted from 10dp, so
		// only the vertical insets scale with screen density.
		layout.setPadding(100, DimensionUtil.dip2px(context, 10), 0, DimensionUtil.dip2px(context, 10)) ;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP) ;
		mContent.addView(layout, layoutParams) ;
		
		// The scroll view wraps its content height, so the subject and the overlay scroll together
		// once they are taller than the space left below the header.
		mScrollview = new ScrollView(context) ;
		mScrollview.setVerticalScrollBarEnabled(false) ;
		mScrollview.setForegroundGravity(Gravity.CENTER);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) ;
		mContent.addView(mScrollview, params)  ;
		
		LinearLayout mScrollViewContent = new LinearLayout(context) ;
		mScrollViewContent.setOrientation(LinearLayout.VERTICAL) ;
		mScrollview.addView(mScrollViewContent,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT) ) ;
		
		//头部内容
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER) ;

		
		mTitle = new TextView(context);
		mTitle.setText("游戏充值");
		mTitle.setTextSize(22);
		mTitle.setTextColor(Color.WHITE);

        LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ;
		linearLayout.addView(mTitle,l) ;
		
		titleLayout.addView(linearLayout);

		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT ) ;
		layout.addView(titleLayout, layoutParams) ;
		
		
		// mWhole stacks mSubject and mBarLayout in one FrameLayout, so the progress layer can
		// cover the subject without moving it.
		mWhole = new FrameLayout(context) ;
		mWhole.setForegroundGravity(Gravity.CENTER) ;
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER ;
		mScrollViewContent.addView(mWhole, params)  ;
		
		mSubject = new LinearLayout(context);
		mSubject.setOrientation(LinearLayout.VERTICAL);
		mSubject.setGravity(Gravity.CENTER);
		// 主体内容
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER ;
		mWhole.addView(mSubject, params);
		
		//加载数据遮罩层--进度层
		mBarLayout = new LinearLayout(context) ;
		mBarLayout.setOrientation(LinearLayout.VERTICAL) ;
		mBarLayout.setGravity(Gravity.CENTER) ;
		
		//默认隐藏
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 200) ;
		params.gravity = Gravity.CENTER ;
		// GONE rather than INVISIBLE, so the hidden layer takes no space; its 200-pixel height
		// only counts once it is shown.
		mBarLayout.setVisibility(View.GONE) ;
		mBarLayout.setGravity(Gravity.CENTER) ;
		mWhole.addView(mBarLayout, params) ;
		
	}
	
	/**
	 * 设置充值方式
	 */
	public void setTileTypeText(String selectedType) {

		// mTileType is not assigned in this class, so a subclass has to set it before this is
		// called.
		mTileType.setText(selectedType);
	}
	
	public void setTitle(String title){
		mTitle.setText(title) ;
	}
	
	/**
	 * Does nothing in this class.
	 */
	public void setButtonClickListener(OnClickListener listener) {
	}
	
}
