/*
 * Runs a theme's preview screen: a loading overlay, a welcome page, a horizontal pager of preview
 * images with dot indicators, an apply button, and ad and promotion flows that premium users skip.
 * onCreate wires everything in a fixed order: NetData is bound to myHandler, remote configs are
 * requested, staged loading texts are posted, and then initViewPage builds the pager. After that,
 * init builds the dots and buttons, RefreshRunner starts auto-advance, and initWelcomePage hands
 * pager children to the welcome preview. Config replies, auto-advance ticks and push timing all
 * meet in myHandler on the main thread. mPageState and mBackKeyPressed decide what the back key
 * and the welcome button do. mIsLoadAD (premium) picks the ad-free branch in most handlers.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.m15.demo.wpalbum.activity.MainActivity;

import com.facebook.ads.NativeAd;
import com.golauncher.statistics.ThemeOperationStaticstc;
import com.jiubang.business.ThemeApplication;
import com.jiubang.business.advert.util.AppUtil;
import com.jiubang.business.advert.util.ToolUtil;
import com.jiubang.commerce.ad.AdSdkApi;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.jiubang.commerce.ad.manager.AdSdkManager;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.jiubang.darlingclock.theme.barcelonar.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewPageActivity extends Activity implements View.OnTouchListener, OnPagerChangedListener{
	
	/**
	 * Base endpoint that downloadConfig appends its product, config name and client arguments to.
	 */
	public static final String CONFIG_URL = "http://conf.api.example/api/v1/configurations";
	/**
	 * Config name for the push and shortcut switches; the reply is handled as MSG_PUSH_COLORJUMP.
	 */
	public static final String COLORJUMP_CONFIG_NAME = "sms_promo_colorjump";
	/**
	 * Config name for the ad clickability switch; the reply is handled as MSG_AD_CLICK_CONTROL.
	 */
	public static final String AD_CLICK_CONFIG_NAME = "sms_fake_control";
	/** 产品ID*/
	public static final String PRODUCT_ID = "1126";
	/** 语言参数*/
	public static final String LANG = "lang";
	/** 国家参数*/
	public static final String COUNTRY = "country";
	/** 渠道参数*/
	public static final String CHANNEL = "channel";
	/** 版本名参数*/
	public static final String CVERSION_NAME = "cversion_name";
	/** 版本号参数*/
	public static final String CVERSION_NUMBER = "cversion_number";
    
	/**
	 * Set in onCreate and nulled in onDestroy; delayed runnables and ad callbacks use it as their
	 * context.
	 */
	private Activity mActivity;
	private LinearLayout mParentLayout;
	
	/**
	 * Built around myHandler, so replies to getDataAsync come back as messages with the msgId
	 * passed to downloadConfig.
	 */
	private NetData mNetData;
	/**
	 * Set equal to mViewCount at the end of initViewPage; it bounds both changePreview and
	 * setCurView.
	 */
	private int mViewCountVirtual;
    private List<View> mListViews;
    
    /**
     * Index of the dot shown disabled to mark the current page; it starts at 0 in init.
     */
    private int mCurSel;
    private ImageView[] mImageViews;
    private ScrollLayout mViewPager;
    private ImageView mRightLuckyBt;
    private ImageView mRightLuckyGift;
    
    private ProgressBar mAdmobLoadingProgress;
    private Button applyThemeTextView;
    OnClickListener mOnClickListener;
    Dialog mContinueToAdDialog;
    
	/**
	 * Counts parsed previewItem tags (at most 5) during parsing, then is reset to the final
	 * name-list size once the padding and last pages are added.
	 */
	private int mViewCount = 0;
	/**
	 * Drawable resource names, in page order, that initViewPage turns into ids and bitmaps.
	 */
	private ArrayList<String> mPreImgNameList = new ArrayList<String>();

	public static final String STICKER_NAME = "Emotion";
	public static final String COLORJUMP_NAME = "Color Jump+";
	public static final String COLORJUMP_PACKAGENAME = "com.sytadex.go.colorjump";
	
	/**
	 * Once true, it stays true and stops RefreshRunner; it is set by a drag in onTouch or by
	 * changePreview reaching the last page.
	 */
	private boolean mTouchMove = false;
    /**
     * View id given to the ImageView of the last page.
     */
    private static final int LASTIMAGEID = 1048577;
	
	/**
	 * Values of the "gotodownload" intent extra; onCreate compares only against
	 * DOWNLOAD_NOTIFICATION.
	 */
	public static final int DOWNLOAD_BUTTON = 0;
	public static final int DOWNLOAD_IMAGE = 1;
	public static final int DOWNLOAD_NOTIFICATION = 2;
	
	/* 
	 * Handler 消息类型 
	 */
	private static final int MSG_CHANGE_UI = 4;
	/**
	 * Sent by NetData for the push config, carrying the notification switch in arg1 and the
	 * shortcut switch in arg2.
	 */
	private static final int MSG_PUSH_COLORJUMP = 5;
	/**
	 * Message id handed to PushData, whose case reads and updates the stored push timestamps.
	 */
	private static final int MSG_PUSH_COLORJUMP_TIME = 6;
	/**
	 * Sent for the ad-click config; arg1 sets Constants.sAdViewClickable.
	 */
	private static final int MSG_AD_CLICK_CONTROL = 7;
	private JSONObject mJsonObject;
	/**
	 * Auto-advance counter for changePreview.
	 */
	private int mCount = 0;

    /**
     * Result of MergeUtil.getAttachInfo; goDownload and downloadGoLauncher null-check it before
     * each use.
     */
    private AttachInfo mAi = null;
	private int mDownloadType = 0;
	
	private boolean mIsClickDownload = false;
	
	/**
	 * Created in onCreate; onDestroy uses it to record that the view page has been shown.
	 */
	private PurchaseStateManager mPurchaseStateManager = null;
	
	/**
	 * Filled from the push config message: arg1 == 1 turns this on, any other value turns it off.
	 */
	private boolean mPushNotificationBarSwitch;
	private boolean mPushDeskSwitch;
	private PushData mPushData;
	/**
	 * FB原生广告的高度和屏幕高度之比，默认10%高
	 */
	private int mFBNativeADHeightShrinkPercent = 10;
	/**
	 * True for premium users. When true, ads are skipped: buttons act at once, the welcome page is
	 * hidden, loading steps last 500 ms instead of 3000, and back simply finishes.
	 */
	private boolean mIsLoadAD;
	private SdkAdSourceAdInfoBean mSdkAdBean;

	/**
	 * Shows a non-cancelable success dialog, then after 1500 ms closes it and opens
	 * RecommendedForYouActivity. The dialog is kept in mContinueToRecommendDialog so the delayed
	 * runnable closes that one and only once.
	 */
	void showContinueToRecommendDialog() {
		dismissProgress();
		final Dialog dialog = new Dialog(this, R.style.continue_to_ad_dialog);
		dialog.setContentView(R.layout.set_active_theme_success);
		dialog.setCancelable(false);
		TextView tv = dialog.findViewById(R.id.set_activie_theme_success_text);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
		dialog.show();
		mContinueToRecommendDialog = dialog;
		dialog.getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
            	if (mContinueToRecommendDialog != null) {
    				mContinueToRecommendDialog.dismiss();
    				mContinueToRecommendDialog = null;
    			}
            	
            	startActivity(new Intent(ViewPageActivity.this, RecommendedForYouActivity.class));
        		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        }, 1500);
	}
	 /**
	  * Created during field init, which runs on the main thread, so every message, including those
	  * posted from RefreshRunner's thread, is handled on the UI thread.
	  */
	 private Handler myHandler = new Handler() {
	        public void handleMessage(Message msg) {
	        	
	        	switch (msg.what) {
				case MSG_CHANGE_UI:
					changePreview();
					break;
				case MSG_PUSH_COLORJUMP:
					// While mCanShowCfg is false the push config reply is dropped and mPushData is
					// never created.
					if (mCanShowCfg) {
						mPushNotificationBarSwitch = (msg.arg1 == 1);
						mPushDeskSwitch = (msg.arg2 == 1);
						// PushData is given myHandler and MSG_PUSH_COLORJUMP_TIME, the id of the
						// case that reads the stored timestamps.
						mPushData = new PushData(myHandler, MSG_PUSH_COLORJUMP_TIME);
					}
					break;
				// Uses mPushData, which is only created by the MSG_PUSH_COLORJUMP case while
				// mCanShowCfg is true. Handling this message first would hit a null mPushData.
				case MSG_PUSH_COLORJUMP_TIME:
					// A stored time of 0 means no earlier push, so the two-day check is skipped
					// and the notification goes out at once.
					if (mPushNotificationBarSwitch) { // 推送颜色跳跃通知栏开关is开
						
						if (!ZeroLauncherUtils.isZeroLauncherExistByPackageName(getApplicationContext(), COLORJUMP_PACKAGENAME)) {
							long lastPushtime = mPushData.getLong("colorjump_last_push_time");
							if (lastPushtime != 0) {
								long currentTimeMillis = System.currentTimeMillis();
								final long millisPerDay = 24 * 3600 * 1000;
								// The division is on longs, so elapsedDays is whole days. A gap of 2
								// days 23 hours gives 2 and still counts as recent; only 3 or more
								// full days allow a new push.
								float elapsedDays = (currentTimeMillis - lastPushtime) / millisPerDay;
								// 两天内推送过则不再处理本条消息
								if (elapsedDays <= 2) {
									// This break leaves the whole MSG_PUSH_COLORJUMP_TIME case, so
									// a recent push here also skips the sticker notification, the
									// shortcut and saveToSDCard.
									break;
								}
							}
							// The timestamp is updated before sending, so a later message within
							// two days stops at the check above.
							mPushData.updateLong("colorjump_last_push_time", System.currentTimeMillis());
							// 发送颜色跳跃的通知栏
							Intent intent;
							// Uses the market scheme when a market app is present, and otherwise
							// the store web page; both carry the same referrer query.
							if (AppUtil.isMarketExist(getApplicationContext())) {
								intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ COLORJUMP_PACKAGENAME+
												"&referrer=utm_source%3Dcom.jb.theme.sms_notify%26utm_medium%3DHyperlink%26utm_campaign%3Dtraffic"));
							} else {
								intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id="
												+ COLORJUMP_PACKAGENAME+
												"&referrer=utm_source%3Dcom.jb.theme.sms_notify%26utm_medium%3DHyperlink%26utm_campaign%3Dtraffic"));
							}
							String title = mActivity.getString(R.string.push_colorjump_title);
							String content = mActivity.getString(R.string.push_colorjump);
							int iconId = R.drawable.icon_cj_120;
							// The two notifications use different ids, so one does not replace the
							// other.
							AppUtil.sendNotification(ViewPageActivity.this,
										intent, title, content, iconId, 0x10010);
						}
					}
					
					// Same two-day rule as above, with its own timestamp key and the sticker
					// package in place of COLORJUMP_PACKAGENAME.
					if (mPushNotificationBarSwitch) { // 推送sticker通知栏开关is开
						if (!ZeroLauncherUtils.isZeroLauncherExistByPackageName(getApplicationContext(), "com.jb.gosms.sticker.free.Emotion")) {
							long lastPushtime = mPushData.getLong("emotion_last_push_time");
							if (lastPushtime != 0) {
								long currentTimeMillis = System.currentTimeMillis();
								final long millisPerDay = 24 * 3600 * 1000;
								float elapsedDays = (currentTimeMillis - lastPushtime) / millisPerDay;
								if (elapsedDays <= 2) {
									// Like the break above, this also skips the shortcut step and
									// saveToSDCard.
									break;
								}
							}
							mPushData.updateLong("emotion_last_push_time", System.currentTimeMillis());
							// 发送sticker的通知栏
							Intent intent;
							if (AppUtil.isMarketExist(getApplicationContext())) {
								intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=com.jb.gosms.sticker.free.Emotion"
												+ "&referrer=utm_source%3Dcom.jb.theme.sms_notify%26utm_medium%3DHyperlink%26utm_campaign%3Dtraffic"));
							} else {
								intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=com.jb.gosms.sticker.free.Emotion"
												+ "&referrer=utm_source%3Dcom.jb.theme.sms_notify%26utm_medium%3DHyperlink%26utm_campaign%3Dtraffic"));
							}
							String title = mActivity.getString(R.string.push_sticker_title);
							String content = mActivity.getString(R.string.push_sticker);
							int iconId = R.drawable.icon_cj_1201;
							AppUtil.sendNotification(ViewPageActivity.this,
									intent, title, content, iconId, 0x10011);
						}
					}
					
					// Reached only when neither notification block stopped early on the two-day
					// rule.
					if (mPushDeskSwitch) {// 推送发送创建桌面快捷方式
						createShortCut(getApplicationContext());
					}
					// Persists the timestamps updated above so the two-day rule holds across
					// launches.
					mPushData.saveToSDCard();					
					break;
				case MSG_AD_CLICK_CONTROL:
					// arg1 of 0 makes ads clickable and any other value makes them not clickable;
					// every showAd call in this activity passes this flag.
					Constants.sAdViewClickable = (msg.arg1==0);
					// The runnable reposts itself every 100 ms until ThemeApplication.sSDKInited
					// is true, then shows one ad.
					ThemeApplication.postRunOnUiThread(new Runnable() {
						public void run() {
							if (ThemeApplication.sSDKInited == false) {
								ThemeApplication.postRunOnUiThread(this, 100);
							} else {
								new AdCoreController(mActivity).showAd(new AdCoreController.IShowAdFinished() {
									@Override
									public void showAdFinished() {
										// 可以在这里写动作
									}
								},null,Constants.sAdViewClickable);
							}
						}
					});
					break;
				default:
					break;
				}
	        	
	        }
	    };
	
	/**
	 * Each RefreshRunner tick shows page mCount and moves its dot. With 4 pages, ticks show pages
	 * 0, 1, 2 and 3; the fourth tick leaves mCount at 4, which equals mViewCountVirtual and stops
	 * the runner.
	 */
	public void changePreview(){
		// Acts only while mCount is in 0..mViewCountVirtual. mCount starts at 0, and reaching
		// mViewCountVirtual or 0 sets mTouchMove, which ends RefreshRunner.
		if(mCount>=0&&mCount<=mViewCountVirtual){
		setCurView(mCount);
		setCurPoint(mCount%mViewCount);
		mCount++;
		if (mCount==mViewCountVirtual||mCount==0) {
			mTouchMove = true;
		}
	}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mNetData = new NetData(myHandler);
		// Decided once here; every later ad branch reads this field.
		mIsLoadAD = ThemeOperations.isPremiumUser(mActivity);
		PreviewLoadingManager.getInstance(this).showLoading();
		//点击广告是否可以操作
		downloadConfig(AD_CLICK_CONFIG_NAME,MSG_AD_CLICK_CONTROL,AD_CLICK_CONFIG);
		if (!mIsLoadAD) {
			ADPreloader.preloadAD(this);
		}
		
		// Step length for the loading texts. Premium users see the done text at 1500 ms; others
		// see it at 9000 ms, when requestExitLoading starts.
		final int rate = mIsLoadAD ? 500 : 3000;
		ThemeApplication.postRunOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingText = getResources().getString(R.string.ad_loading_decompressing_text);
				PreviewLoadingManager.getInstance(mActivity).setLoadingText(mLoadingText);
			}
		}, rate * 1);
		ThemeApplication.postRunOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingText = getResources().getString(R.string.ad_loading_optimizing_text);
				PreviewLoadingManager.getInstance(mActivity).setLoadingText(mLoadingText);
			}
		}, rate * 2);
		ThemeApplication.postRunOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingText = getResources().getString(R.string.ad_loading_done_text);
				PreviewLoadingManager.getInstance(mActivity).setLoadingText(mLoadingText);
				requestExitLoading();
			}
		}, rate * 3);
		
		ThemeApplication.postRunOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Math.random() is in [0, 1), so this fires between 6 and 9 steps: 3000–4500 ms
				// for premium users and 18000–27000 ms for others.
				downloadConfig(COLORJUMP_CONFIG_NAME,MSG_PUSH_COLORJUMP,NOTIFICATION_CONFIG,ICON_CONFIG);
			}
		}, (long)(rate * (6 + Math.random() * 3)));
		
        mAi = MergeUtil.getAttachInfo(this);

        int gotodownload = getIntent().getIntExtra("gotodownload", -1);
        // After download and finish() the method does not return, so the layout is still built on
        // an activity that is already finishing.
        if (gotodownload == DOWNLOAD_NOTIFICATION) { // 如果是从通知栏跳转进来
        	mDownloadType = DOWNLOAD_NOTIFICATION;
			// 启动GO桌面的下载
			goDownload();
			
			ThemeUtils.activeApplyThemeFlag(this);
			finish();
		}
        // initViewPage must run before init, which sizes the dot array from mViewCount, and before
        // initWelcomePage, which reads pager children.
        mPurchaseStateManager = new PurchaseStateManager(this, getPackageName());
		setContentView(R.layout.main);
        initViewPage();
        init();
        // A single page gets no auto-advance thread.
        if (mViewCount > 1) {
            new Thread(new RefreshRunner())
    		.start();
        }

		// 欢迎首页
		initWelcomePage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(mContinueToAdActivity) {
			onAdForSetActiveThemePlayDone();
		}
	}
	
	/** 广告播放完毕后显示设置成功弹窗并应用主题 */
	void onAdForSetActiveThemePlayDone() {
		if (mContinueToAdDialogClicked) {
			mContinueToAdDialogClicked = false;
			if (mContinueToAdDialog != null && mContinueToAdDialog.isShowing()) {
				mContinueToAdDialog.dismiss();
				mContinueToAdDialog = null;
			}

			showContinueToRecommendDialog();
			setActiveTheme();
		}
	}
	
	/**
	 * Builds the page list from previewItem names in the asset themecfg.xml. It pads short lists,
	 * always appends the more-themes page, decodes one bitmap per id, sizes each ImageView and
	 * puts the pages in a ScrollLayout.
	 */
	private void initViewPage(){
        mListViews = new ArrayList<View>();
        LayoutInflater layoutInflater = getLayoutInflater();
        // 读取主题预览配置文件
        XmlPullParser xrp = null;
		try {
			// If the asset or parser fails, xrp stays null and the name list starts empty.
			InputStream istr = getAssets().open("themecfg.xml");
			XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
			xppf.setNamespaceAware(true);
			xrp = xppf.newPullParser();
			xrp.setInput(istr, "UTF-8"); // 设置输入流并指明编码方式
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (xrp != null) {
			try {
				// xml文件概况：<previewItem>Preview1</previewItem>...
				while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (xrp.getEventType() == XmlPullParser.START_TAG) {
						String tag = xrp.getName();
						if(tag.equals("previewItem") && mViewCount < 5){
							// nextText moves the parser onto the END_TAG, and the next() below
							// then steps past it.
							mPreImgNameList.add(xrp.nextText());
							mViewCount++;
							// 最多5张预览图
							mViewCount = Math.min(mViewCount, 5);
						}
					} else if (xrp.getEventType() == XmlPullParser.END_TAG) {
					} else if (xrp.getEventType() == XmlPullParser.TEXT) {
					}
					xrp.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Example: 2 names get "preview1" added plus the last page, giving 4 pages; 0 names give
		// only 2 pages. mNotEnough tells initWelcomePage to avoid child 2.
		if (mPreImgNameList.size() < 3) {
			mNotEnough = true;
			mPreImgNameList.add("preview1");
		}
		// The last page is always this one, and tapping it opens more themes.
		mPreImgNameList.add("screen_preview_4");
		mViewCount = mPreImgNameList.size();
		
		// getIdentifier returns 0 for a name with no matching drawable.
		ArrayList<Integer> ids = names2Ids(mPreImgNameList, getResources());
		if (ids == null) {
			ids = new ArrayList<Integer>();
			ids.add(R.drawable.theme_preview);
			mViewCount = 1;
		}


		// Keyed by resource id, so repeated names share one decoded bitmap.
		SparseArray<Bitmap> previewBitmaps = new SparseArray<Bitmap>();
		for (int i = 0; i < mViewCount; i++) {
			previewBitmaps.put(ids.get(i), FileUtil.decodeBitmap(getResources(), ids.get(i)));
		}
		mViewCountVirtual = mViewCount;

		int index = 0;
		
		mParentLayout = findViewById(R.id.preview_container);
		int itemMarginLeft = getResources().getDimensionPixelSize(R.dimen.ad_viewpager_margin_left);
		// The page slot is the screen width minus both side margins by a fixed height; itemRatio
		// is its height over width.
		mDisplayWidth = getResources().getDisplayMetrics().widthPixels;
		int itemWidth = mDisplayWidth - itemMarginLeft * 2;
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.ad_viewpager_height);
		float itemRatio = itemHeight * 1.0f / itemWidth;
		for (int i = 0; i < mViewCountVirtual; i++) {
			View view = layoutInflater.inflate(R.layout.viewitem, null);
             ImageView imageview = view.findViewById(R.id.preview);
             imageview.setImageBitmap(previewBitmaps.get(ids.get(index)));
             
              Drawable drawable = imageview.getDrawable();
              ViewGroup.LayoutParams lp = imageview.getLayoutParams();
              int w = drawable.getIntrinsicWidth();
              int h = drawable.getIntrinsicHeight();
              float imageRatio = h * 1.0f / w;
              int layoutWidth = 0;
              // Width is taken from the layout-param height scaled by the image's w/h, with
              // integer math. Example: height 600, top padding 10, left padding 10, a 400x800
              // image: (600 - 20) * 400 / 800 = 290, plus 20 gives 310.
              if (itemRatio - imageRatio < 0.0001f) {
            	  layoutWidth = (lp.height - imageview.getPaddingTop() * 2) * w / h + imageview.getPaddingLeft() * 2;
              }else {
            	  // Screens 320 px wide or narrower take off more padding before scaling.
            	  if (mDisplayWidth<=320) {
                	  layoutWidth = (lp.height - imageview.getPaddingTop() * 6- imageview.getPaddingBottom() * 6 ) * w / h - imageview.getPaddingLeft() * 4;
				  }else {
					  layoutWidth = (lp.height - imageview.getPaddingTop() * 2- imageview.getPaddingBottom() * 2 ) * w / h - imageview.getPaddingLeft() *2;
				  }
			}
              lp.width = layoutWidth;
              imageview.setLayoutParams(lp);
              if (mViewCount - 1 == i) {
            	  imageview.setId(LASTIMAGEID);
              }
              // The tag is the page position; the click handler below acts only on the last
              // position.
              imageview.setTag(index % mViewCount);
              imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
							int pos = (Integer) v.getTag();
                            if (pos == mViewCount - 1) {
                                 gotoMoreTheme();
                            }
                         }
                    });
			 mListViews.add(view);
			 index++;
			 if (index >= ids.size()) {
			 index = 0;
			 }
		 }
		 // This activity is both the touch listener, which stops auto-advance on drag, and the
		 // page listener, which moves the dots.
		 mViewPager = new ScrollLayout(this, 0);
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		 ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		 mViewPager.setLayoutParams(params);
		 mViewPager.setOnTouchListener(this);
		 mViewPager.setOnPageChangedListener(this);
		 // Clears whatever the layout placed in the container before adding the pager.
		 mParentLayout.removeAllViewsInLayout();
		 mParentLayout.addView(mViewPager);
		 
		// 添加定义数量的视图
		 for (int i = 0; i < mViewCount; i++) {
		 mViewPager.addView(mListViews.get(i));
		 }
		 
		 // 滑动速度
		 mViewPager.setScroller(new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator()));
	}

	private int mDisplayWidth;

	private boolean mNotEnough;

	/**
	 * Premium users go straight to more themes; others see an ad first and go on when it finishes.
	 */
	void gotoMoreTheme() {
		 if (mIsLoadAD) {
			 ThemeOperations.gotoMoreTheme(mActivity);
		 } else {
			 new AdCoreController(mActivity).showAd(new AdCoreController.IShowAdFinished() {
				 @Override
				 public void showAdFinished() {
					 ThemeOperations.gotoMoreTheme(mActivity);
				 }
			 },null,Constants.sAdViewClickable);
		 }
	 }
	
	/**
	 * Returns null only for an empty list. Otherwise it returns one id per name in the same order,
	 * with 0 for unknown names.
	 */
	private ArrayList<Integer> names2Ids(ArrayList<String> ss, Resources res) {
		ArrayList<Integer> ret = null;
		if (ss.size() > 0) {
			ret = new ArrayList<Integer>();

			for (int i = 0; i < ss.size(); i++) {
				int id = res.getIdentifier(ss.get(i), "drawable", getPackageName());
				ret.add(Integer.valueOf(id));
			}
		}
		return ret;
	}

	/**
	 * Needs mViewCount from initViewPage. It adds one dot per page, disables dot 0 as current, and
	 * wires the apply, lucky and wallpaper buttons to one shared listener.
	 */
	private void init() {
		LinearLayout linearLayout = findViewById(R.id.llayout);
		mImageViews = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = getImageViewPoint();
			mImageViews[i].setEnabled(true);
			mImageViews[i].setTag(i);
			linearLayout.addView(mImageViews[i]);
		}

		mCurSel = 0;
		mImageViews[mCurSel].setEnabled(false);

		mOnClickListener = new OnClickListener();

		applyThemeTextView = findViewById(R.id.viewpage_set_active);
		mRightLuckyBt = findViewById(R.id.ad_viewpage_lucky_bg);
		mRightLuckyGift = findViewById(R.id.ad_viewpage_lucky_gift);
		
		mAdmobLoadingProgress = findViewById(R.id.ad_loading_progress);

		// 如果网络正常 显示 lucky
		if (!mIsLoadAD && ToolUtil.contectionTest(mActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mRightLuckyBt.setVisibility(View.VISIBLE);
			mRightLuckyGift.setVisibility(View.VISIBLE);
			initLuckyButtonAnimation();
		}

		// 如果不存在go launcher显示download，存在的话显示activate
		if (!ThemeOperations.existMainPackage(mActivity)) {
			LogUtil.i("existMainPackage");
			mHasMainPackage = false;
			String downloadButtonText = ThemeOperations.getDownloadButtonText(mActivity);
			applyThemeTextView.setText(downloadButtonText);
		}
		
		applyThemeTextView.setOnClickListener(mOnClickListener);
		mRightLuckyBt.setOnClickListener(mOnClickListener);
		mRightLuckyGift.setOnClickListener(mOnClickListener);
		findViewById(R.id.viewpage_free_wallpapers).setOnClickListener(mOnClickListener);
	}
	/**
	 * Named like View.OnClickListener, so the unqualified OnClickListener in this file, including
	 * the welcome listener, means this class. Every click is ignored while the ad progress bar is
	 * visible.
	 */
	private class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mAdmobLoadingProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			switch (v.getId()) {
			// The OK button of the video dialog built below, which is wired to this same listener.
			case R.id.continue_to_ad_button:
				mContinueToAdDialogClicked = true;
				playAdForSetActiveTheme();
				break;
			case R.id.viewpage_set_active:
				LogUtil.i("viewpage_set_active");
				LogUtil.i("mIsLoadAD" + mIsLoadAD);
				LogUtil.i("mHasMainPackage" + mHasMainPackage);
				LogUtil.i("hasVideoAdForSetActiveTheme()" + hasVideoAdForSetActiveTheme());
				LogUtil.i("hasStaticAdForSetActiveTheme()" + hasStaticAdForSetActiveTheme());
				// Whenever the main package exists, a notification leading to RateActivity is
				// posted before the theme is applied.
				if (mHasMainPackage) {
					LogUtil.i("mHasMainPackage");
					Intent notificationIntent = new Intent(ViewPageActivity.this,
							RateActivity.class);
					String title = mActivity
							.getString(R.string.push_go_launcherex_title);
					String content = mActivity.getString(R.string.push_go_launcherex);
					int iconId = R.drawable.icon;
				    AppUtil.sendNotification(ViewPageActivity.this, notificationIntent,
								title, content, iconId, 0x10009);
				}
				
				if (mIsLoadAD) {
					LogUtil.i("mIsLoadAD");
					if (!mHasMainPackage) {
						LogUtil.i("!mHasMainPackage");
						ZeroLauncherUtils.downLoadZEROlauncher(ViewPageActivity.this);
					} else {
						LogUtil.i("!mHasMainPackage  else");
						AppUtil.applyTheme(ViewPageActivity.this);
						// The flag is set just before the call so onAdForSetActiveThemePlayDone
						// goes ahead without any ad.
						mContinueToAdDialogClicked = true;
						onAdForSetActiveThemePlayDone();
					}
				} else {
					LogUtil.i("mIsLoadAD else");
					if (mHasMainPackage) {
						LogUtil.i("mHasMainPackage");
						// hasVideoAdForSetActiveTheme returns false and
						// hasStaticAdForSetActiveTheme returns true, so this path always plays the
						// static ad through playAdForSetActiveTheme.
						if (hasVideoAdForSetActiveTheme()) {
							LogUtil.i("hasVideoAdForSetActiveTheme");
							Dialog dialog = new Dialog(ViewPageActivity.this, R.style.continue_to_ad_dialog);
							dialog.setCancelable(false);
							dialog.setContentView(R.layout.continue_to_video);
							Button okBtn = dialog.findViewById(R.id.continue_to_ad_button);
							okBtn.setOnClickListener(this);
							dialog.show();
							mContinueToAdDialog = dialog;
							mContinueToAdDialogClicked = false;
						} else if (hasStaticAdForSetActiveTheme()) {
							LogUtil.i("hasStaticAdForSetActiveTheme");
							mContinueToAdDialogClicked = true;
							playAdForSetActiveTheme();
						} else {
							LogUtil.i("hasStaticAdForSetActiveTheme  else");
							mContinueToAdDialogClicked = true;
							showContinueToRecommendDialog();
							setActiveTheme();
						}
					} else {
						LogUtil.i("hasVideoAdForSetActiveTheme else");
						LogUtil.i("setActiveThemeelse");
						setActiveTheme();
					}
				}
				break;
			case R.id.viewpage_free_wallpapers:
				if (mIsLoadAD) {
					startActivity(new Intent(ViewPageActivity.this, MainActivity.class));
				} else {
					new AdCoreController(mActivity).showAd(new AdCoreController.IShowAdFinished() {
						@Override
						public void showAdFinished() {
							startActivity(new Intent(ViewPageActivity.this, MainActivity.class));
						}
					},null,Constants.sAdViewClickable);
				}
				break;
			case R.id.ad_viewpage_lucky_bg:
			case R.id.ad_viewpage_lucky_gift:
				mLuckyAD.startBalloonAnimation();
				break;
			case R.id.exit_no_thanks_btn:
				// The countdown runnable is posted only on the first tap, even if the ad is still
				// loading.
				if (!mExitRunnablePosted) { // 只执行一次
					v.post(mExitRunnable);
				}
				mExitRunnablePosted = true;
				if (mAdmobLoadingProgress.getVisibility() == View.VISIBLE) {
					return;
				}
				// 点击之后才展示广告，广告结束后退出页面
				new AdCoreController(mActivity).showAd(new AdCoreController.IShowAdFinished() {
					@Override
					public void showAdFinished() {
						finish();
					}
				}, new Integer[]{Integer.valueOf(8)}, 10000, Constants.sAdViewClickable);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Downloads when the main package is missing, and applies the theme otherwise.
	 */
	private void setActiveTheme() {
		if (!mHasMainPackage) {
			ZeroLauncherUtils.downLoadZEROlauncher(this);
		} else {
			ThemeUtils.setActiveTheme(this);
		}
	}

	/**
	 * Moves the pager to the page when it is one of its pages.
	 */
	private void setCurView(int position) {
		if (position >= 0 && position < mViewCountVirtual) {
			mViewPager.snapToScreen(position);
		}
	}

	/**
	 * Ignores an index out of range or equal to the current one; otherwise it re-enables the old
	 * dot and disables the new one. Example: from 0 to 2, dot 0 is enabled, dot 2 is disabled, and
	 * mCurSel becomes 2.
	 */
	private void setCurPoint(int index) {
		if ((index < 0 || index > mViewCountVirtual - 1) || (mCurSel == index)) { return; }
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index % mViewCount].setEnabled(false);
		mCurSel = index % mViewCount;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both paths save false, the second one unconditionally.
		if(mIsClickDownload || !mPurchaseStateManager.isFirstShowViewPage()){
			mPurchaseStateManager.saveFirstShowViewPage(false);
		}

		mPurchaseStateManager.saveFirstShowViewPage(false);	
		
		ADPreloader.clearAD();
		AdSdkApi.destory(mActivity);
		mAdmobLoadingProgress = null;
		mActivity = null;
		PreviewLoadingManager.destory();
		// Ending the whole process means nothing from this run survives; every launch starts again
		// from onCreate.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mTouchMove = true;
			break;
		default:
			break;
		}
		return false;
	}
    
    private void startCheckGoLauncherExist() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long triggerAtTime = System.currentTimeMillis() + AUTO_CHECK_GOLAUNCHEREX_EXIST_DELAY;
        Intent intent = new Intent("com.zeroteam.zerolauncher.action.check_zerolauncherex_exist");
        intent.putExtra("packageName", getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
    }
    
    /**
     * Records the download request, then installs the attached APK if the merged file exists, or
     * falls back to downloadGoLauncher, and finishes. Without an attached APK it goes to the
     * market path.
     */
    private void goDownload() {
        ThemeOperationStaticstc.uploadThemeButtonDownloadStatistic(this, 
                ThemeApplication.THEME_MAP_ID, "com.zeroteam.zerolauncher", "");
        ThemeUtils.setCurrentGoAppDownloadPkg(this, "com.zeroteam.zerolauncher");
        ThemeUtils.setCurrentGoAppDownloadTime(this, System.currentTimeMillis());
        if (mAi != null && mAi.isAttachApk()) {
            String apkFileName = MergeUtil.getMergeFileName();
            File apkFile = new File(apkFileName);
            if(apkFile != null && apkFile.exists()){
                // 安装合并的 apk
                installApplication(getApplicationContext(), apkFileName);
            } else {
                // 合并文件不存在，改为下载
                downloadGoLauncher();
            }
            finish();
        } else { // gotoMarket
            ZeroLauncherUtils.downLoadZEROlauncher(this);
        }
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK is needed only when the context is not an Activity; a failed start is
     * printed and ignored.
     */
    private void installApplication(Context context, String apkFile) {
        try {
            Uri uri = Uri.fromFile(new File(apkFile));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The first matching store flag in mAi wins, then a direct APK URL, and otherwise the default
     * download.
     */
    private void downloadGoLauncher() {
        if (mAi != null && mAi.isGotoKTOllehMarket()) { // 跳转到Olleh market
            ThemeUtils.gotoKTOllehMarket(this);
        } else if (mAi != null && mAi.isGotoKOOZ()) { // 跳转到OZ市场
            ThemeUtils.gotoOZPID(this);
        } else if (mAi != null && mAi.isGotoKOTS()) { // 跳转到Tstore市场
            ThemeUtils.gotoKOTS(this);
        } else if (mAi != null && mAi.mApkUrl != null) {
            ZeroLauncherUtils.downloadZeroLauncher(this, mAi.mApkUrl);
        } else {
            ZeroLauncherUtils.downLoadZEROlauncher(this);
        }
    }
	
	/**
	 * Builds one indicator dot with 5 dp padding on every side, centred vertically in the dot row.
	 */
	private ImageView getImageViewPoint() {
		ImageView imageView = new ImageView(getApplicationContext());
		// 施行layout需要用到LinearLayout.LayoutParams
		// WRAP_CONTENT表示参照对象的实际大小
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL;
		imageView.setClickable(true);
		//设置ImageView的边距
		int paddingdistance = FileUtil.dip2px(5, this);
		imageView.setPadding(paddingdistance, paddingdistance, paddingdistance, paddingdistance);
		imageView.setImageResource(R.drawable.guide_round);
		imageView.setLayoutParams(param);
		return imageView;

	}

	void initLuckyButtonAnimation() {
		View giftImageView = findViewById(R.id.ad_viewpage_lucky_gift);
		// The rotation goes from 0 to 1 degree, so the interpolator's output is the angle in
		// degrees. Input 0.25 gives sin = 1, times 3, so 3 degrees; input 0.75 gives -1, times
		// 5.5, so -5.5 degrees. One swing takes 2000 ms and repeats forever.
		Animation animation = new RotateAnimation(0, 1, Animation.RELATIVE_TO_SELF, 0.47727272f,
				Animation.RELATIVE_TO_SELF, 0.96045196f);
		animation.setDuration(2000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new Interpolator() {
			

			final float mMax = 3.0f;
			final float mMin = -5.5f;

			@Override
			public float getInterpolation(float input) {
				float result = (float) Math.sin(input * Math.PI * 2);
				if (result > 0) {
					result *= mMax;// 3.0f;
				} else {
					result *= -mMin;// 5.5f;
				}
				return result;
			}
		});
		giftImageView.startAnimation(animation);
	}

	@Override
	public void onPagerSelected(int index) {
		// Keeps the dots in step with pages changed by swipe.
		setCurPoint(index);
		
	}

	@Override
	public void onPagerScrolled(int index, int direct) {
		
	}
	
	/**
	 * Keys passed to getDataAsync for the push config; ICON_CONFIG also appears in the shortcut
	 * referrer strings.
	 */
	public static final String NOTIFICATION_CONFIG = "notification";
	public static final String ICON_CONFIG = "icon";
	public static final String CONFIG_NAME = "&config_name=sms_promo_colorjump";
	
	/**
	 * Started only when there is more than one page.
	 */
	class RefreshRunner implements Runnable {
        @Override
        public void run() {
            // Runs on its own thread but only posts messages; changePreview runs on the main thread
            // that owns myHandler. One tick every 1500 ms.
            while (!mTouchMove && !Thread.currentThread().isInterrupted()) {
                try {
                	Message message = new Message();
        			message.what = MSG_CHANGE_UI;
        			myHandler.sendMessage(message);
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag makes the loop condition end the thread on its
                    // next check.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
	
	    private static final int AUTO_CHECK_GOLAUNCHEREX_EXIST_DELAY = 30 * 60 * 1000;
	    
	    /**
	     * Stays true unless init finds the main package missing.
	     */
	    boolean mHasMainPackage = true; // 是否存在zerolauncher

	    /**
	     * Gate for the push config reply; false by default.
	     */
	    boolean mCanShowCfg = false;

	    LuckyAD mLuckyAD = new LuckyAD(this);
		boolean mContinueToAdActivity;
		/**
		 * The exit countdown runs from 10 seconds, and requestExitLoading waits at most half of
		 * this (5000 ms).
		 */
		static final int EXIT_AD_TIMEOUT = 10 * 1000;
		/**
		 * Arms onAdForSetActiveThemePlayDone; it is set when the user commits to applying, and
		 * cleared when the apply runs.
		 */
		boolean mContinueToAdDialogClicked;
		/** 主题设置成功后，显示弹窗，然后进入推荐主题列表Activity */
		Dialog mContinueToRecommendDialog;
		/**
		 * 页面状态：
		 *  -1：代表欢迎首页未初始化完成
		 *   0：代表欢迎首页初始化完成
		 *   1：点击欢迎首页“Click To Begin”按钮之后，显示预览图滑动页面
		 *   2：从预览页面按返回键回到欢迎首页
		 */
		static final int PAGE_STATE_SPLASH = -1;
		static final int PAGE_STATE_WELCOME = 0;
		static final int PAGE_STATE_MAIN = 1;
		static final int PAGE_STATE_EXIT_TO_WELCOME = 2;
		static final int PAGE_STATE_EXIT_DIALOG = 3;
		/**
		 * 记录当前页面显示的状态.
		 */
		int mPageState = PAGE_STATE_SPLASH;
		/** 返回键处理中，防止重复处理 */
		boolean mBackKeyPressed;
		
		/**
		 * Set after the first tap on the exit button so the countdown is posted only once.
		 */
		boolean mExitRunnablePosted;
		/**
		 * First run shows 10 and reposts every second down to 0, so 11 runs in all. At 0 it
		 * finishes only if the ad is still loading. Without the button it stops reposting.
		 */
		Runnable mExitRunnable = new Runnable() {
			int mRestSeconds = EXIT_AD_TIMEOUT / 1000;
			
			@Override
			public void run() {
				Button b = findViewById(R.id.exit_no_thanks_btn);
				if(b != null) {
					b.setText("Waiting... " + "(" + mRestSeconds + ")");
					if(mRestSeconds > 0) {// 更新倒计时
						b.postDelayed(this, 1000);
					} else {
						if (mAdmobLoadingProgress.getVisibility() == View.VISIBLE) {// 倒计时结束时广告仍在加载，则直接退出
							finish();
						}
					}
				}
				mRestSeconds--;
			}
		};
		
		/**
		 * 当前是否有视频广告
		 * 
		 * @return
		 */
		boolean hasVideoAdForSetActiveTheme() {
			return false;
		}

		/**
		 * 当前是否有静态广告
		 * 
		 * @return
		 */
		boolean hasStaticAdForSetActiveTheme() {
			return true;
		}
		/**
		 * Shows an ad; its finish callback completes the theme apply if mContinueToAdDialogClicked
		 * is set.
		 */
		void playAdForSetActiveTheme() {
			new AdCoreController(mActivity).showAd(new AdCoreController.IShowAdFinished() {
				@Override
				public void showAdFinished() {
					onAdForSetActiveThemePlayDone();
				}
			},null,Constants.sAdViewClickable);
		}
		public static final String AD_CLICK_CONFIG = "accident_click";
		/**
		 * Does nothing when no keys are given. Otherwise it Base64-encodes a fixed client JSON
		 * without line wraps, joins the name/value pairs onto CONFIG_URL, and fetches
		 * asynchronously, replying to myHandler with msgId.
		 */
		public void downloadConfig(String configName,int msgId,String... configNames){  
	    	if (configNames==null || configNames.length==0) {
				return;
			}
	    	JSONObject clientObj = new JSONObject();
			
			try {
				clientObj.put(LANG, "en");
				clientObj.put(COUNTRY, "US");
				clientObj.put(CHANNEL, "200");
				clientObj.put(CVERSION_NAME, "");
				clientObj.put(CVERSION_NUMBER, 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String clientParam = Base64.encodeToString(clientObj.toString().getBytes(), Base64.NO_WRAP);
			
			String[] params={ "product_id", PRODUCT_ID, "config_name", configName, "client",clientParam};
			String url = mNetData.combineUrlArgs(CONFIG_URL, params);
			mNetData.getDataAsync(url, msgId, configNames);
	    }
		public static boolean sIsExistAd=false;
	
	/**
	 * Premium users skip the welcome page and land on the pager. Others get a begin listener that
	 * slides the welcome container out and may show a preloaded native ad.
	 */
	void initWelcomePage() {
		if (mIsLoadAD) {
			findViewById(R.id.welcome).setVisibility(View.GONE);
			mPageState = PAGE_STATE_MAIN;
		} else {
			Button viewBtn = findViewById(R.id.welcome_click_to_begin);
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					final ViewGroup container = (ViewGroup) v.getParent();
					Animation a = container.getAnimation();// 防止动画未执行结束的连按
					// Taps are ignored once the pager is showing.
					if ((a == null) && mPageState != PAGE_STATE_MAIN) {
						a = AnimationUtils.loadAnimation(mActivity, R.anim.left_out);
						container.startAnimation(a);
						a.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								container.setVisibility(View.INVISIBLE);
								// The state changes only when the slide-out ends; until then back
								// still sees the previous state.
								mPageState = PAGE_STATE_MAIN;
								int result = ADPreloader.getFacebookNativeADState(0);
								// A non-zero state for slot 0 shows that native ad as a
								// full-screen activity; closing it preloads a replacement.
								if (result != 0) {
									AdSdkManager.ILoadAdvertDataListener listener = new AdSdkManager.ILoadAdvertDataListener(){
										@Override
										public void onAdFail(int arg0) {
										}
										@Override
										public void onAdClicked(Object arg0) {
										}
										@Override
										public void onAdClosed(Object arg0) {
											ADPreloader.preloadFacebookNativeAD(mActivity, 0, R.string.facebook_native_id_welcome);
										}
										@Override
										public void onAdShowed(Object arg0) {
										}
										@Override
										public void onAdInfoFinish(boolean arg0, AdModuleInfoBean arg1) {
										}

										@Override
										public void onAdImageFinish(AdModuleInfoBean arg0) {
										}
										
									};
									NativeAd nativeAd = ADPreloader.getFacebookNativeAD(0);
									FacebookNativeInterstitialAd1.setNativeAd(nativeAd, null, listener, Constants.sAdViewClickable);
									Intent intent = new Intent(mActivity, FacebookNativeInterstitialAd1.class);
									mActivity.startActivity(intent);
								}
							}
						});
					}
				}
			};
			viewBtn.setOnClickListener(listener);
			findViewById(R.id.welcome_preview).setOnClickListener(listener);
			WelcomePagePreview preview = findViewById(R.id.welcome_preview);
			// Uses pages 0, 1 and 2, or 1 again when mNotEnough, since a list padded from zero
			// names has only two pages.
			preview.setImageViews(mViewPager.getChildAt(0).findViewById(R.id.preview), 
					mViewPager.getChildAt(1).findViewById(R.id.preview), 
					mViewPager.getChildAt(mNotEnough ? 1 : 2).findViewById(R.id.preview));
		}
	}
	
	public void showProgress(){
		if (mAdmobLoadingProgress != null) {
			mAdmobLoadingProgress.setVisibility(View.VISIBLE);
		}
	}

	public void dismissProgress() {
		if (mAdmobLoadingProgress != null) {
			mAdmobLoadingProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Non-premium presses are guarded by mBackKeyPressed. From the pager the welcome page
		// slides back in; from the welcome page the exit dialog opens; during splash nothing
		// happens.
		if(mIsLoadAD) {
			mActivity.finish();
		} else if (!mBackKeyPressed) {
			mBackKeyPressed = true;
			dismissProgress();
			ViewGroup adParentContainer = null;
			Button exitNoThanksBtn = null;
			switch (mPageState) {
				case PAGE_STATE_MAIN: {
					final Animation a = AnimationUtils.loadAnimation(mActivity, R.anim.left_in);
					exitNoThanksBtn = findViewById(R.id.welcome_click_to_begin);
					// This is the same container the begin button slides out.
					adParentContainer = (ViewGroup) exitNoThanksBtn.getParent();
					adParentContainer.setVisibility(View.VISIBLE);
					adParentContainer.startAnimation(a);
					a.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
							FacebookNativeAdContainer welcomeAdContainer = findViewById(R.id.welcome);
							welcomeAdContainer.initAD(0, mFBNativeADHeightShrinkPercent);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							mPageState = PAGE_STATE_EXIT_TO_WELCOME;
							// Cleared only when the slide-in ends, so presses during the animation
							// are ignored.
							mBackKeyPressed = false;
						}
					});
				}
				break;
				case PAGE_STATE_WELCOME:
				case PAGE_STATE_EXIT_TO_WELCOME: {
					View exitView = null;
					adParentContainer = findViewById(R.id.exit_dialog_container);
					// The exit dialog is inflated only once; later presses reuse child 0.
					if (adParentContainer.getVisibility() != View.VISIBLE) {// 防止连按两次出现两个页面
						adParentContainer.setVisibility(View.VISIBLE);
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						exitView = inflater.inflate(R.layout.exit_dialog, null);
						adParentContainer.addView(exitView);
					} else {
						exitView = adParentContainer.getChildAt(0);
					}
					// 消费所有触摸事件，不传给下层页面
					exitView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							v.onTouchEvent(event);
							return true;
						}
					});
					// The flag stays set in this branch, so later back presses do nothing while
					// the exit dialog is up.
					exitNoThanksBtn = exitView.findViewById(R.id.exit_no_thanks_btn);
					exitNoThanksBtn.setOnClickListener(mOnClickListener);
				}
				break;
				case PAGE_STATE_SPLASH:
					// Back during splash does nothing but clear the guard.
					mBackKeyPressed = false;
					break;
				default:
					break;
			}

		}

	}
	/**
	 * -1 until the first exit request; it is set only once, so the timeout counts from that first
	 * request.
	 */
	long mRequestExitLoadingTime = -1;
	Runnable mRequestExitLoadingRunnable;
	private String mLoadingText = "Initializing...";

	/**
	 * Premium users leave loading at once. Others, while still on splash, poll every 1000 ms until
	 * the ad result arrives or more than 5000 ms have passed. With no result, checks at 0 through
	 * 5000 fail and the exit comes near 6000 ms.
	 */
	private void requestExitLoading() {
		if(mIsLoadAD) {
			PreviewLoadingManager.getInstance(mActivity).exitLoading();
		} else if(mPageState == PAGE_STATE_SPLASH){
			if(mRequestExitLoadingTime < 0) {
				mRequestExitLoadingTime = SystemClock.uptimeMillis();
			}
			// Only one poller is ever created, so repeat requests do not start parallel loops.
			if(mRequestExitLoadingRunnable == null) {
				mRequestExitLoadingRunnable = new Runnable() {
					@Override
					public void run() {
						// FB广告已有结果或等待超时后退出加载页
						if(ADPreloader.sFacebookResulted || SystemClock.uptimeMillis() - mRequestExitLoadingTime > EXIT_AD_TIMEOUT / 2) {
							// The welcome ad is set up only on the first move from splash to
							// welcome.
							if(mPageState == PAGE_STATE_SPLASH) {
								mPageState = PAGE_STATE_WELCOME;
								FacebookNativeAdContainer welcomeAdContainer = findViewById(R.id.welcome);
								welcomeAdContainer.initAD(0, mFBNativeADHeightShrinkPercent);
							}
							PreviewLoadingManager.getInstance(mActivity).exitLoading();
						} else {
							ThemeApplication.postRunOnUiThread(this, 1000);
						}
					}
				};
				mRequestExitLoadingRunnable.run();
			}
		}
	}
	
	private static final String SERVER = "http://conf.api.example";
	private static final String BASE_URL = SERVER + "/api/v1/";
	/**
	 * Sends a launcher install-shortcut broadcast for each promoted app that is not installed. The
	 * first allows duplicate shortcuts; the second, posted to the UI thread, does not. Each opens
	 * the market page when a market app exists, and the web page otherwise.
	 */
	private void createShortCut(Context context) {
		if (!ZeroLauncherUtils.isZeroLauncherExistByPackageName(getApplicationContext(), COLORJUMP_PACKAGENAME)) {
			// 增加桌面快捷方式
			Intent addShortcutIntent = new Intent();
			addShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, COLORJUMP_NAME);
			addShortcutIntent.putExtra("duplicate", true);

			Intent shortcutintent;
			String url;
			if (AppUtil.isMarketExist(this)) {
				url = "market://details?id=com.sytadex.go.colorjump&referrer=utm_source%3Dcom.jb.theme.sms_"+ICON_CONFIG+"%26utm_medium%3DHyperlink%26utm_campaign%3Dtraffic";
				shortcutintent  = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			}else {
				url = "https://play.google.com/store/apps/details?id=com.sytadex.go.colorjump&referrer=utm_source%3Dcom.jb.theme.sms_"+ICON_CONFIG+"%26utm_medium%3DHyperlink%26utm_campaign%3Dtraffic";
				shortcutintent  = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			}
			
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutintent);
			// 快捷方式的图标
			Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon_cj_168);
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			sendBroadcast(addShortcutIntent);
		}
		
		if (!ZeroLauncherUtils.isZeroLauncherExistByPackageName(getApplicationContext(), "com.jb.gosms.sticker.free.Emotion")) {
			ThemeApplication.postRunOnUiThread(new Runnable() {
				
				public void run() {
					Intent addShortcutIntent = new Intent();
					addShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
					addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, STICKER_NAME);
					addShortcutIntent.putExtra("duplicate", false);

					String url;
					Intent shortcutintent;
					if (AppUtil.isMarketExist(mActivity)) {
						url = "market://details?id=com.jb.gosms.sticker.free.Emotion&referrer=utm_source%3Dcom.jb.theme.sms_"+ICON_CONFIG+"%26utm_medium%3DHyperlink%26utm_campaign%3Dtraffic";
						shortcutintent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					}else {
						url = "https://play.google.com/store/apps/details?id=com.jb.gosms.sticker.free.Emotion&referrer=utm_source%3Dcom.jb.theme.sms_"+ICON_CONFIG+"%26utm_medium%3DHyperlink%26utm_campaign%3Dtraffic";
						shortcutintent  = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					}
					
					addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutintent);
					// 快捷方式的图标
					Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(),
							R.drawable.icon_cj_1681);
					addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
					sendBroadcast(addShortcutIntent);
				}
			});
		}
		
	}
	

	
}
