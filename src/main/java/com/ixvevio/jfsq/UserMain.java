/*
 * Runs the account home screen. It shows the signed-in user's name, avatar and four counters, all
 * held on the shared pubapplication object, and sends taps on its rows to other screens, web
 * pages, WeChat binding or sharing. onCreate binds the views and listeners, can start background
 * reads through load_Thread, and may jump straight to a target named in the launch extras.
 * onResume redraws everything from application state each time the screen comes back. Worker
 * threads post their replies to load_handler on the main thread, which parses them through
 * application helpers and changes row visibility; a settings reply can open an update prompt, and
 * Receiver_DownAPK handles the broadcasts that follow it. Two full-screen overlays, a loading
 * cover and an ad-tool menu, sit above the layout and are shown or hidden by handlers and the back
 * key.
 */
package com.ixvevio.jfsq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jfsq.tools.MD5;
import com.ixvevio.jfsq.tools.MMAlert;
import com.ixvevio.jfsq.tools.PullRefreshLayout;
import com.ixvevio.jfsq.tools.PullRefreshLayout.OnPullListener;
import com.ixvevio.jfsq.tools.PullRefreshLayout.OnPullStateListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements both PullRefreshLayout listener interfaces, but only onSnapToTop does any work; the
 * other callbacks are empty, so pulling the header only plays a short show-and-hide cycle.
 */
public class UserMain extends Activity implements OnPullListener, OnPullStateListener {
    /**
     * Message codes for mHandler. MSG_LOADING schedules MSG_LOADED 100 ms later, and MSG_LOADED
     * ends the pull refresh started in onSnapToTop.
     */
    private static final int MSG_LOADING = 1;
    private static final int MSG_LOADED = 2;
    
    /**
     * Static, so it is shared by every instance of this screen. It is true from the first back
     * press until task clears it about 2 s later, and a second back press while it is true exits
     * the app.
     */
    private static boolean isExit = false;
    private static boolean hasTask = false;
    
	/**
	 * One Timer for the whole screen; each back-press reset task it is given runs on the Timer's
	 * own background thread, not on the main thread.
	 */
	Timer tExit = new Timer();
    /**
     * Created and registered lazily by the first apkupdatedownhint call; onDestroy unregisters it
     * only when it is not null, so a screen that never showed an update prompt has nothing to
     * release.
     */
    Receiver_DownAPK down_receiver;
    LinearLayout lay_usermain_top;
    RelativeLayout usermain_RLayout;
    ImageView img_userlogo,img_usermain_tzpic,img_m_usermain_uphint;
    Bitmap mBitmap;
    TextView txt_usermain_user,txt_usermain_userid;
    TextView txt_usermain_xjcount,txt_usermain_jfcount,txt_usermain_adcount,txt_usermain_wtcount;
    LinearLayout lay_usermain_tz,lay_usermain_hyfw,lay_usermain_bdwx,lay_usermain_jfad,lay_usermain_wttg;
    TextView txt_usermain_hyhint,txt_usermain_wthint;
    LinearLayout lay_usermain_jf,lay_usermain_xy;
    LinearLayout lay_usermain_yq;
    RelativeLayout ray_m_usermain_help;
    Button btn_usermain_reg;
    /**
     * Both values come from the launch extras in onCreate, and onGoInJump uses them to decide
     * whether to open a web page or another screen at once.
     */
    private String c_afferent_type = "";           //传入类型
    private String c_afferent_value = "";          //传入值
    /**
     * Becomes 1 once readuservipdatatoxml has stored flags from at least one list entry. While it
     * is still 0, every onResume with a signed-in user and a network connection starts another
     * flag read.
     */
    private int c_cur_tmp_readflag = 0;
    boolean  c_tmp_iswebmb_open = true;
    /**
     * cur_tmp_returnxml is written by the case-2 worker thread in load_Thread. c_cur_tg_url is
     * built by readsharepub and read by readweixin and readumengshare, so it is empty until
     * readsharepub has run.
     */
    String cur_tmp_returnxml="",c_cur_tg_url="",c_cur_weather_ico="";
    /**
     * Created once in onCreate and used both for the WeChat login request on the bind row and for
     * SDK-based sharing in readweixin.
     */
    private IWXAPI weixin_api;
    private PullRefreshLayout mPullLayout;
	private TextView mTimeText;
	private TextView mActionText;
	/**
	 * Guard that makes onSnapToTop start at most one refresh cycle at a time; pull_dataloaded
	 * clears it.
	 */
	private boolean mInLoading = false;
	/**
	 * Ad-tool menu overlay, inflated in onCreate and shown by the promotion row; its tiles, its
	 * close text and the back key hide it again.
	 */
	private View pyqggFramelayout = null;
	/**
	 * Loading cover shown by closeloadshowpar(true) and hidden one second after
	 * closeloadshowpar(false).
	 */
	private View loadshowFramelayout = null;
    /**
     * Request code that callopenweb uses when tmp_fh is 1; onActivityResult matches it and rereads
     * the user's ad data when the result is RESULT_OK.
     */
    private final int RETURN_PAY_CODE = 2000;
    
    /**
     * Builds the screen. It turns off the title bar, reads the launch extras, starts one-time
     * application setup (push, settings read, location, fastest server), adds both overlays, wires
     * the pull header and every row, then runs onGoInJump. It finishes by setting the sign-up
     * button and help row for the current login state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usermain);
        pubapplication.getInstance().addActivity(this);
        // On API levels above 10 the thread policy only logs main-thread disk and network access,
        // but the VM policy ends the process when a SQLite object is leaked.
        if (android.os.Build.VERSION.SDK_INT > 10 ) {
        	  StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
        	    .detectDiskReads()
        	    .detectDiskWrites()
        	    .detectNetwork()   // or .detectAll() for all detectable problems
        	    .penaltyLog()
        	    .build());
        	  StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
        	    .detectLeakedSqlLiteObjects()
        	    .penaltyLog()
        	    .penaltyDeath()
        	    .build());
        }
        ((pubapplication) getApplication()).mPushAgent=PushAgent.getInstance(UserMain.this);
        ((pubapplication) getApplication()).mPushAgent.onAppStart();
        ((pubapplication) getApplication()).mPushAgent.enable(null);
        // The launching intent must carry extras: getExtras returns null when there are none, and
        // the next line would then throw. A missing c_in_type leaves c_afferent_type null, and
        // onGoInJump calls equalsIgnoreCase on it.
        Bundle bundle = this.getIntent().getExtras();
        c_afferent_type=bundle.getString("c_in_type");
        c_afferent_value=bundle.getString("c_in_value");
        // The column check runs only while no user is signed in.
        if (((pubapplication) this.getApplication()).c_pub_cur_user.length()==0){  //读取数据库是否添加完成云推送列名称,不是则自动创建
        	((pubapplication) this.getApplication()).checktablecolumn();
        }
        // c_cur_auyouset acts as a once-per-process flag. It is set to 1 before the settings read
        // starts, and load_handler puts it back to 0 when the reply parses to @error@, so the next
        // onCreate tries the read again.
        if (((pubapplication)this.getApplication()).c_cur_auyouset== 0) {                   //读取一次动态设置
        	((pubapplication) this.getApplication()).c_cur_auyouset=1;
        	// Passing 0 as tmp_load starts the read without showing the loading cover.
        	load_Thread(20,0);
        }
        ((pubapplication) this.getApplication()).readlocationclient();
        // Looks up the fastest server only while no URL has been stored yet; the handlers below
        // fall back to c_pub_webdomain_m while this is still empty.
        if (((pubapplication) this.getApplication()).c_pub_cur_webmain_m.length()==0){  //读取ping网站最快的url
        	((pubapplication) this.getApplication()).readpingwebserver();
        }  
    	// The real screen size is measured only while the stored width equals 480. After it has
    	// been replaced by the real width, later screens skip this step unless that width is
    	// itself 480.
    	if (((pubapplication) this.getApplication()).c_pub_cur_displaymetrics== 480) {   //设置屏幕宽高
    	     DisplayMetrics dm = new DisplayMetrics(); 
    	     getWindowManager().getDefaultDisplay().getMetrics(dm); 
    	     ((pubapplication) this.getApplication()).c_pub_cur_displaymetrics=dm.widthPixels;
    	     ((pubapplication) this.getApplication()).c_pub_cur_displaymetrics_h=dm.heightPixels;
    	}
        weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");        //微信分享
    	// The overlays are added after the layout's own children, so the RelativeLayout draws them
    	// on top and they cover the whole screen when visible. Both start hidden.
    	loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow,null);
        usermain_RLayout=(RelativeLayout)findViewById(R.id.usermain_RLayout);
        usermain_RLayout.addView(loadshowFramelayout,ViewGroup.LayoutParams.FILL_PARENT,
        		ViewGroup.LayoutParams.FILL_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);	
        pyqggFramelayout = super.getLayoutInflater().inflate(R.layout.framepyqgg,null);
        usermain_RLayout.addView(pyqggFramelayout,ViewGroup.LayoutParams.FILL_PARENT,
        		ViewGroup.LayoutParams.FILL_PARENT);
        pyqggFramelayout.setVisibility(View.GONE);
        // This needs pyqggFramelayout, so it must run after the inflate above; it looks up its
        // views inside that overlay, not in the activity layout.
        onGGInit();
        lay_usermain_top =(LinearLayout) findViewById(R.id.lay_usermain_top);
        // TOP_SHOW_HEIGHT is a static field on PullRefreshLayout, so it is assigned here before
        // the layout is used and again in every onResume.
        PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
        mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_uesrmain);
        mPullLayout.setOnActionPullListener(this);
        mPullLayout.setOnPullStateChangeListener(this);
        // Hides the stock progress and icon views of the pull header; only the note text and the
        // time text are used, and the time text stays blank.
        View mProgress = findViewById(android.R.id.progress);
        mProgress.setVisibility(View.GONE);
        View mActionImage = findViewById(android.R.id.icon);
        mActionImage.setVisibility(View.GONE);
        mActionText = (TextView) findViewById(R.id.pull_note);
        mTimeText = (TextView) findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_wyx_a);
		mTimeText.setText("");
        // onInit binds the counter, hint and row views that onResume and load_handler later
        // update, so it must run before either of them touches those fields.
        onInit();
        // May open another screen or a web page straight away, depending on the launch extras.
        onGoInJump();
        btn_usermain_reg=(Button) findViewById(R.id.btn_usermain_reg);
        btn_usermain_reg.setVisibility(View.VISIBLE);
        // The sign-up button always opens the login screen. The end of onCreate and onResume hide
        // it once a user is signed in.
        btn_usermain_reg.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v){
               	Intent mainIntent = new Intent();
               	mainIntent.setClass(UserMain.this,UserLogin.class);
         	    startActivity(mainIntent);
           }
        	});
        // The help row stays hidden until a user is signed in. load_handler and onResume also hide
        // it whenever c_cur_jf_isktsy is "2".
        ray_m_usermain_help=(RelativeLayout) findViewById(R.id.ray_m_usermain_help);
        ray_m_usermain_help.setVisibility(View.GONE);
        ray_m_usermain_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              	// Uses the fastest-ping URL when one is known and otherwise the fixed domain. The
              	// same fallback appears in several handlers below.
              	String tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
              	if (tmp_weburl.length()==0){
              		tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
              	}
              	// The help URL is the base URL, then the help path, then the lm name from
              	// resources and the current account as query values.
              	String tmp_url=tmp_weburl+((pubapplication) getApplication()).c_wyx_help_lc+"?c_lm="+getResources().getString(R.string.name_lm)+
              			"&c_reg=1&c_w=1&user="+((pubapplication) getApplication()).c_pub_cur_user;
             	// Opened without zoom, without sharing and without waiting for a result.
             	callopenweb(tmp_url,0,0,"","","",0);
            }
            });  
        img_m_usermain_uphint=(ImageView) findViewById(R.id.img_m_usermain_uphint);
        img_m_usermain_uphint.setVisibility(View.GONE);
        RelativeLayout ray_m_usermain_set = (RelativeLayout) this.findViewById(R.id.ray_m_usermain_set);
        // With nobody signed in the settings row leads to the login screen; otherwise it opens
        // UserSet.
        ray_m_usermain_set.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
                	Intent mainIntent = new Intent();
                	mainIntent.setClass(UserMain.this,UserLogin.class);                	
                	startActivity(mainIntent);
            	}else{
                   	Intent mainIntent = new Intent();
                   	mainIntent.setClass(UserMain.this,UserSet.class);
            	  	startActivity(mainIntent);
            	}
            }
          }); 
        TextView txt_usermain_hzqq=(TextView) findViewById(R.id.txt_usermain_hzqq);
        // The QQ line is shown only for a value longer than one character. When hidden it keeps
        // its listener, but it cannot be tapped.
        if (((pubapplication) getApplication()).c_pub_zx_qq.length()>1){
           	txt_usermain_hzqq.setText("如有商务合作或问题可咨询QQ："+((pubapplication) getApplication()).c_pub_zx_qq+" (点击复制)");
        }else{
        	txt_usermain_hzqq.setVisibility(View.GONE);
        }
        txt_usermain_hzqq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Copies the bare number to the clipboard and then shows it again in a dialog.
            	ClipboardManager clip = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
            	clip.setText(((pubapplication) getApplication()).c_pub_zx_qq);
            	((pubapplication) getApplication()).showpubDialog(UserMain.this, "提示：号码已复制到剪切板中", "QQ号码："+((pubapplication) getApplication()).c_pub_zx_qq);
            }
            });
        TextView txt_usermain_hzwx = (TextView) findViewById(R.id.txt_usermain_hzwx);
        // Same rule as the QQ line: shown only when the value has more than one character.
        if (((pubapplication) getApplication()).c_pub_zx_wx.length()>1){
           	txt_usermain_hzwx.setText("(请在工作日时联系)　　微信："+((pubapplication) getApplication()).c_pub_zx_wx+" (点击复制)");
        }else{
        	txt_usermain_hzwx.setVisibility(View.GONE);
        }
        txt_usermain_hzwx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	ClipboardManager clip = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
            	clip.setText(((pubapplication) getApplication()).c_pub_zx_wx);
            	((pubapplication) getApplication()).showpubDialog(UserMain.this, "提示：号码已复制到剪切板中", "微信号码："+((pubapplication) getApplication()).c_pub_zx_wx);
            }
            });
        // Sets the first state of the sign-up button and the help row; onResume applies the same
        // rule again each time the screen comes back.
        if (((pubapplication) this.getApplication()).c_pub_cur_user.length()==0){
			btn_usermain_reg.setVisibility(View.VISIBLE);
			ray_m_usermain_help.setVisibility(View.GONE);
      	}else{
			btn_usermain_reg.setVisibility(View.GONE);
			ray_m_usermain_help.setVisibility(View.VISIBLE);
      	}
    }
    
    /**
     * Acts on the launch extras. Types "1" and "2" open a web page, and type "2" first appends the
     * current account: a value ending in "user=" with account abc opens a page ending in
     * "user=abc". Type "3" names a screen to open. Any other type, or a value of one character or
     * less, does nothing.
     */
    private void onGoInJump() {
        if (c_afferent_type.equalsIgnoreCase("1") || c_afferent_type.equalsIgnoreCase("2")){
        	if (c_afferent_value.length()>1){
            	if (c_afferent_type.equalsIgnoreCase("2")){
           		   c_afferent_value=c_afferent_value+((pubapplication) this.getApplication()).c_pub_cur_user;
           	    }
      		   UserMain.this.openwebmain(c_afferent_value);
           }
        }else if (c_afferent_type.equalsIgnoreCase("3")){
        	if (c_afferent_value.length()>1){
        		// Matches keywords without regard to case. An unknown keyword opens nothing.
        		if (c_afferent_value.equalsIgnoreCase("usercard")){
        			Intent mainIntent = new Intent(this, UserCard.class);              	  
        			startActivity(mainIntent);
        		}else if (c_afferent_value.equalsIgnoreCase("usermonery")){
        			Intent mainIntent = new Intent(this, UserMonery.class);              	  
        			startActivity(mainIntent);
        		}else if (c_afferent_value.equalsIgnoreCase("userzwtj")){
        			Intent mainIntent = new Intent(this, Jfmain.class);              	  
        			startActivity(mainIntent);
        		}else if (c_afferent_value.equalsIgnoreCase("userpyqhb")){
        			Intent mainIntent = new Intent(this, WxpyqAdd.class);  
                	Bundle bundle_cs = new Bundle();
                	bundle_cs.putInt("c_go_lb",3 ); 
                	mainIntent.putExtras(bundle_cs);
        			startActivity(mainIntent);
        		}else if (c_afferent_value.equalsIgnoreCase("uservmphb")){
        			Intent mainIntent = new Intent(this, WxpyqAdd.class);  
                	Bundle bundle_cs = new Bundle();
                	bundle_cs.putInt("c_go_lb",1);
                	mainIntent.putExtras(bundle_cs);
        			startActivity(mainIntent);
        		}else if (c_afferent_value.equalsIgnoreCase("useradset")){
        			Intent mainIntent = new Intent(this, UserAdSet.class);              	  
        			startActivity(mainIntent);
        		}else  if (c_afferent_value.equalsIgnoreCase("listmainxm")){
					  Intent mainIntent = new Intent();
					  mainIntent.setClass(this,ListmainMP.class );    
					  Bundle bundle = new Bundle();
					  bundle.putString("c_in_type","1" );
					  mainIntent.putExtras(bundle);
					  startActivity(mainIntent);	       
        		}else if (c_afferent_value.equalsIgnoreCase("useryypj")){
                    // Opens the store page for this app's own package. If no app can handle the
                    // market URI, startActivity throws, and the catch turns that into a toast.
                    try {
                 	   Uri uri = Uri.parse("market://details?id="+getPackageName()); 
                 	   Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
                 	   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 	   startActivity(intent); 
                 	  } catch (Exception e) {         
                 		  ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");  
                 	}
        	    }	   
           }
        }
    }
   
    /**
     * Binds the header texts and the counters, then attaches a listener to each menu row. Most
     * rows check for a signed-in user first and show a login toast when there is none. The values
     * shown here come from the application object at this moment; onResume redraws them later.
     */
    private void onInit() {
        txt_usermain_user=(TextView) findViewById(R.id.txt_usermain_user);
        txt_usermain_userid=(TextView) findViewById(R.id.txt_usermain_userid);
        txt_usermain_user.setText(((pubapplication) this.getApplication()).c_pub_cur_name);
        txt_usermain_userid.setText("帐号："+((pubapplication) this.getApplication()).c_pub_cur_user);
        txt_usermain_xjcount=(TextView) findViewById(R.id.txt_usermain_xjcount);
        // All four counters share the application typeface and red text. Their string values are
        // copied straight from the application fields.
        txt_usermain_xjcount.setTypeface(((pubapplication) this.getApplication()).c_pub_cur_typeface);
        txt_usermain_xjcount.setTextColor(Color.RED);
        txt_usermain_xjcount.setText(((pubapplication) this.getApplication()).c_pub_userxj_count);
        txt_usermain_jfcount=(TextView) findViewById(R.id.txt_usermain_jfcount);
        txt_usermain_jfcount.setTypeface(((pubapplication) this.getApplication()).c_pub_cur_typeface);
        txt_usermain_jfcount.setTextColor(Color.RED);
        txt_usermain_jfcount.setText(((pubapplication) this.getApplication()).c_pub_userjf_count);
        txt_usermain_adcount=(TextView) findViewById(R.id.txt_usermain_adcount);
        txt_usermain_adcount.setTypeface(((pubapplication) this.getApplication()).c_pub_cur_typeface);
        txt_usermain_adcount.setTextColor(Color.RED);
        txt_usermain_adcount.setText(((pubapplication) this.getApplication()).c_pub_userad_count);
        txt_usermain_wtcount=(TextView) findViewById(R.id.txt_usermain_wtcount);
        txt_usermain_wtcount.setTypeface(((pubapplication) this.getApplication()).c_pub_cur_typeface);
        txt_usermain_wtcount.setTextColor(Color.RED);
        txt_usermain_wtcount.setText(((pubapplication) this.getApplication()).c_pub_userwt_count);
        lay_usermain_tz=(LinearLayout)findViewById(R.id.lay_usermain_tz);
        lay_usermain_tz.setVisibility(View.GONE);
        img_usermain_tzpic=(ImageView)findViewById(R.id.img_usermain_tzpic); 
        lay_usermain_bdwx=(LinearLayout)findViewById(R.id.lay_usermain_bdwx);
        lay_usermain_bdwx.setVisibility(View.VISIBLE);
        txt_usermain_hyhint=(TextView) findViewById(R.id.txt_usermain_hyhint);
        lay_usermain_wttg=(LinearLayout)findViewById(R.id.lay_usermain_wttg);          //总委托推广提示
        txt_usermain_wthint=(TextView) findViewById(R.id.txt_usermain_wthint);
        lay_usermain_wttg.setVisibility(View.GONE);
        // Tapping the entrust row rereads the user's ad data synchronously on the main thread and
        // then copies the refreshed counters and status into the texts.
        lay_usermain_wttg.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v){
             	((pubapplication) getApplication()).readwebuseraddata("18",((pubapplication) getApplication()).c_pub_cur_user);
                txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count);
                txt_usermain_adcount.setText(((pubapplication) getApplication()).c_pub_userad_count);
                txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
                txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
                // A status of "1" shows the campaign as running; any other value, including an
                // empty string, shows it as paused.
                if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")){
                	txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
                	}else{
                	txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
                }             
           }
        	});
        img_userlogo=(ImageView)findViewById(R.id.img_usermain_userlogo);
        // Shows the loading cover, opens the profile editor with c_lb 1 and the user's rsgy value,
        // then lets the cover hide one second later.
        img_userlogo.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v){
       			  closeloadshowpar(true);
                  Intent mainIntent = new Intent();
                  mainIntent.setClass(UserMain.this,UserUpdate.class);
            	  Bundle bundle = new Bundle();
           		  bundle.putString("c_userno", ((pubapplication) UserMain.this.getApplication()).c_pub_cur_user);
         		  bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
         		  bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
         		  bundle.putString("c_rsgy", ((pubapplication) getApplication()).c_pub_cur_rsgy);
          		  bundle.putInt("c_lb",1);
            	  mainIntent.putExtras(bundle);
           	      startActivity(mainIntent);
       			  closeloadshowpar(false);
           }
        	});
        // A local copy of the picture is preferred over the remote address, and each is used only
        // when longer than one character. If neither qualifies, the view keeps whatever image the
        // layout gave it.
        if (((pubapplication) this.getApplication()).c_pub_cur_locpic.length()>1){
           	ImageManager2.from(this).displayImage(img_userlogo,((pubapplication) this.getApplication()).c_pub_cur_locpic, R.drawable.no_person_c, 120,120,0,2);
        }else if (((pubapplication) this.getApplication()).c_pub_cur_pic.length()>1){
           	ImageManager2.from(this).displayImage(img_userlogo,((pubapplication) this.getApplication()).c_pub_cur_pic, R.drawable.no_person_c, 120,120,0,2);
        }
        // Opens the same profile editor as the avatar, but with c_lb 2, without rsgy and without
        // the loading cover.
        txt_usermain_userid.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
	           Intent mainIntent = new Intent();
     	       mainIntent.setClass(UserMain.this,UserUpdate.class);
       	       Bundle bundle = new Bundle();
      		   bundle.putString("c_userno", ((pubapplication) UserMain.this.getApplication()).c_pub_cur_user);
      		   bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
      		   bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
       		   bundle.putInt("c_lb",2);
       	       mainIntent.putExtras(bundle);
      	       startActivity(mainIntent);
        	 }
        });	
        // Tapping the banner acts on c_cur_tz_flag: "1" opens the address in the in-app browser,
        // "4" does the same after appending the account, "2" hands it to an external viewer, and
        // "3" treats it as a store package id. Any other flag does nothing. An empty address gives
        // a toast instead.
        lay_usermain_tz.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v){
             	if (((pubapplication) getApplication()).c_cur_tz_azurl.length()>0){
             		if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("1")){  //用户中心app应用地址
             			callopenwebtwo(((pubapplication) getApplication()).c_cur_tz_azurl);
             		}else if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("4")){  //地址后附加当前帐号
             			 String tmp_url= ((pubapplication) getApplication()).c_cur_tz_azurl;
            	          if (((pubapplication) getApplication()).c_pub_cur_user.length()>0){
            	        	  tmp_url=tmp_url +((pubapplication) getApplication()).c_pub_cur_user;
            	          }
             			 callopenwebtwo(tmp_url);
             		}else if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("2")){  //WEB应用地址                			 				
          			   Uri uri = Uri.parse(((pubapplication) getApplication()).c_cur_tz_azurl);                         
       			       Intent intent = new Intent(Intent.ACTION_VIEW,uri);
    			       startActivity(intent);
             		}else if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("3")){  //应用商店应用地址                			 				
                     try {
                     	   Uri uri = Uri.parse("market://details?id="+((pubapplication) getApplication()).c_cur_tz_azurl);                        		  
                     	   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
           				   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     	   startActivity(intent);                      	   		    	  		    	  			                    			                    		   
                     	  } catch (Exception e) {              		  
                      		  ((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");                        	     
                     	}                                		
             	    }	   			   
             	}else{
             	    ((pubapplication) getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");
             	}
         	  }
        	});
        lay_usermain_hyfw=(LinearLayout)findViewById(R.id.lay_usermain_hyfw);           //推出会员服务
        lay_usermain_hyfw.setVisibility(View.GONE);
        // Opens the membership purchase screen with c_go_lb 8, grade "1" and the price from
        // c_cur_hyfy_grhy. The row stays hidden until load_handler or onResume shows it.
        lay_usermain_hyfw.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v){
           	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
           	   	((pubapplication) getApplication()).showpubToast("请先登录注册！");
           	  }else{
           	   	Intent intent = new Intent();
           	   	intent.setClass(UserMain.this,UserAdDZ.class);
                   Bundle bundle = new Bundle();
                   bundle.putInt("c_go_lb",  8);                               //会员服务
               	   bundle.putString("c_go_grade",  "1");  
                   bundle.putString("c_go_price",  ((pubapplication) getApplication()).c_cur_hyfy_grhy);  
                   bundle.putString("c_go_title",  "");
                   bundle.putString("c_go_text",  "");                               
                   intent.putExtras(bundle); 
                   startActivity(intent);
           	  }
         	  }
        	});      
        lay_usermain_bdwx=(LinearLayout)findViewById(R.id.lay_usermain_bdwx);
        // Flag "4" only shows a dialog. Otherwise a WeChat login request is sent, and
        // c_cur_wyxreturn_flag is set to 2. While that flag is not 0, readweixin refuses to share.
        // onResume resets the flag and shows the binding dialog once a unionid has come back.
        lay_usermain_bdwx.setOnClickListener(new Button.OnClickListener(){
             @Override
             public void onClick(View v){
           	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
           	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
           	  }else if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("4")) {
           		((pubapplication) getApplication()).showpubDialog(UserMain.this, "提示", "亲，请在微信中添加：example_gzh 关注我们的公众号，以后各种通知或奖励等也会通过我们的微信公众号来送达。");
           	  }else{
     		   // The scope asks for the user's profile, and WeChat sends the state string back
     		   // with its response so the reply can be matched to this request.
     		   SendAuth.Req req = new SendAuth.Req();
     		   req.scope = "snsapi_userinfo";
     		   req.state = "android_wyx" ;
     		   weixin_api.sendReq(req);
     		 ((pubapplication) getApplication()).c_cur_wyxreturn_flag=2;		
         	  }
         	  }
        	});      
        LinearLayout lay_usermain_monery=(LinearLayout)findViewById(R.id.lay_usermain_monery);
        // The wallet row only checks for a signed-in user before opening UserMonery.
        lay_usermain_monery.setOnClickListener(new Button.OnClickListener(){
             @Override
             public void onClick(View v){
           	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
           	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
           	  }else{
  			     Intent mainIntent = new Intent();
                 mainIntent.setClass(UserMain.this,UserMonery.class);
                 startActivity(mainIntent);
           	  }
         	  }
        	});                     
        lay_usermain_jfad=(LinearLayout)findViewById(R.id.lay_usermain_jfad);
        lay_usermain_jfad.setVisibility(View.GONE);
        lay_usermain_jf = (LinearLayout) findViewById(R.id.lay_usermain_jf);
        // Any one of three tests sends the user to Jfmain: a vip code of 1, 2, 5 or 6; a
        // c_tmp_jfval_flag of "1" or "2"; or a c_cur_jf_isktsy other than "2". For example, vip
        // "0", jfval "0" and isktsy "2" fail all three, so UserZWTJ opens with c_in_type "1".
        lay_usermain_jf.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
           	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
           	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
           	  }else{	      	 
           		  boolean tmp_falg=false;
           		  if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || 
           				  ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || 
           				((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") || 
           				((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
           			  tmp_falg=true;
           		  }
           		  if (((pubapplication) getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("1") ||
           				((pubapplication) getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("2")){
           			tmp_falg=true;
           		  }
          		  if (!((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("2")){
          			  tmp_falg=true;
          		  }
          		  if (tmp_falg){
 	           			  Intent intent = new Intent();              	  
 	           			  intent.setClass(UserMain.this,Jfmain.class);
 	           			  startActivity(intent);
          		  }else{
          			  Intent intent = new Intent();              	  
          			  intent.setClass(UserMain.this,UserZWTJ.class);
          			  Bundle bundle = new Bundle();
          			  bundle.putString("c_in_type","1" );
          			  intent.putExtras(bundle);
          			  startActivity(intent);			          			  
          		  }
           	  }
         	  }
        	});       
        LinearLayout lay_usermain_tg=(LinearLayout)findViewById(R.id.lay_usermain_tg);
        // The ad-tool menu opens when c_cur_jf_isktsy is "0" or "2", or when the user's jf flag is
        // "1". In every other case a dialog points to the help page.
        lay_usermain_tg.setOnClickListener(new Button.OnClickListener(){
             @Override
             public void onClick(View v){
           	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
           	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
           	  }else if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") ||
           			  ((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("2") ||
           			  ((pubapplication) getApplication()).c_pub_cur_userjfflag.equalsIgnoreCase("1")){
           		  pyqggFramelayout.setVisibility(View.VISIBLE);
           	  }else{
          			 // The positive button builds the help URL with the usual fallback to the
          			 // fixed domain. The negative button only dismisses the dialog.
          			 Dialog dialog = new AlertDialog.Builder(UserMain.this)
             			.setTitle(R.string.hint_title)
             			.setMessage("请先进入“加粉助手”开通加粉功能才能使用此推广神器之朋友圈广告！")
             			.setPositiveButton("去了解一下，查看", new DialogInterface.OnClickListener() {
             				@Override
             				public void onClick(DialogInterface dialog, int which) {
                         	  	String tmp_weburl=((pubapplication) UserMain.this.getApplication()).c_pub_cur_webmain_m;
                         	  	if (tmp_weburl.length()==0){
                         	  		tmp_weburl=((pubapplication) UserMain.this.getApplication()).c_pub_webdomain_m;
                         	  	}
                         	  	callopenwebtwo(tmp_weburl+((pubapplication) UserMain.this.getApplication()).c_wyx_help_adpyq);
                       					  }
              			   }).setNegativeButton("以后再说，取消",new DialogInterface.OnClickListener() {
              						  @Override
              						  public void onClick(DialogInterface dialog, int whichButton) {
              					  }
              			  }).create();
              			  dialog.show();
           	  }
         	  }
        	});        
        LinearLayout lay_usermain_zq=(LinearLayout)findViewById(R.id.lay_usermain_zq);
        lay_usermain_zq.setOnClickListener(new Button.OnClickListener(){
             @Override
             public void onClick(View v){
           	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
           	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
           	  }else if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|rw|")>=0 && !((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("2")){
           		  // The menu appears only when c_cur_dhcd_flag contains "|rw|" and c_cur_jf_isktsy
           		  // is not "2"; otherwise the task list opens directly in the else branch.
           		  MMAlert.showAlert(UserMain.this,getString(R.string.hint_title),
						   getResources().getStringArray(R.array.select_zq_item), null,
						   new MMAlert.OnAlertSelectId() {
				  @Override
				  public void onClick(int whichButton) {
					   // Index 0 opens the task list. Index 1 opens the same Listmain the else
					   // branch opens, with empty type and value. Any other index does nothing.
					   switch (whichButton) {
					      case 0:
					    	  Intent startMain = new Intent(UserMain.this,ListmainRW.class);
					    	  UserMain.this.startActivity(startMain);	
					       break;
					      case 1:						
							  Intent mainIntent = new Intent(UserMain.this,Listmain.class);  
							  Bundle bundle = new Bundle();
							  bundle.putString("c_in_type","" );
							  bundle.putString("c_in_value","" );
							  mainIntent.putExtras(bundle);
							  startActivity(mainIntent);
					       break;
					       default:
					      break;
				       }
			      }
		       });
           	  }else{    				
					  Intent mainIntent = new Intent(UserMain.this,Listmain.class);  
					  Bundle bundle = new Bundle();
					  bundle.putString("c_in_type","" );
					  bundle.putString("c_in_value","" );
					  mainIntent.putExtras(bundle);
					  startActivity(mainIntent);	       
           	  }
         	  }
        	});        
        lay_usermain_xy = (LinearLayout) findViewById(R.id.lay_usermain_xy);
        // Uses the exact opposite of the promotion row's test. Users who would get the ad-tool
        // menu there get the article list here, and everyone else gets a dialog.
        lay_usermain_xy.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
           	 if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
          	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
          	 }else if (!((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") &&
          			  !((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("2") &&
          			  !((pubapplication) getApplication()).c_pub_cur_userjfflag.equalsIgnoreCase("1")){
          		((pubapplication) getApplication()).showpubDialog(UserMain.this, "提示", "请先进入“加粉助手”开通加粉功能才能进入微商学院！");
          	  }else{
                 	String tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
               	  	if (tmp_weburl.length()==0){
               	  		tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
               	  	}
                   	// The article list is a fixed path and query on the chosen base URL, followed
                   	// by the current account.
                   	String tmp_url=tmp_weburl+"/wenzhang/list.asp?lb=11&show=0&user="+((pubapplication) getApplication()).c_pub_cur_user;
                 	callopenwebtwo(tmp_url);
           	  }
        	 }
        	});   
        LinearLayout lay_usermain_rq = (LinearLayout) findViewById(R.id.lay_usermain_rq);
        // Same WxpyqAdd target and c_go_lb 3 as the "userpyqhb" keyword in onGoInJump.
        lay_usermain_rq.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
             	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
             	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
             	  }else{
     	     	      Intent intent = new Intent();
  	     	   		  intent.setClass(UserMain.this,WxpyqAdd.class);
  	         	      Bundle bundle = new Bundle();
  	         	      bundle.putInt("c_go_lb",  3);
  	                  intent.putExtras(bundle); 
  	         		  startActivity(intent);	       
             	  }
            	}
           });
        LinearLayout lay_usermain_mp = (LinearLayout) findViewById(R.id.lay_usermain_mp);
        // ListmainMP is opened with c_in_type "2" here and with "1" for the project row below.
        lay_usermain_mp.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
             	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
             	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
             	  }else{
             	 	    Intent intent = new Intent();
                    	intent.setClass(UserMain.this,ListmainMP.class);
                	    Bundle bundle = new Bundle();
                	    bundle.putString("c_in_type","2" );
                	    intent.putExtras(bundle);
                		startActivity(intent);	       
             	  }
            	}
           });                                                        
        LinearLayout lay_usermain_xm = (LinearLayout) findViewById(R.id.lay_usermain_xm);
        lay_usermain_xm.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
             	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
             	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
             	  }else{
             	 	    Intent intent = new Intent();
           	    	    intent.setClass(UserMain.this,ListmainMP.class);
             	 	    Bundle bundle = new Bundle();
            	        bundle.putString("c_in_type","1" );
            	        intent.putExtras(bundle);
            		    startActivity(intent);	       
             	  }
            	}
           });                          
        LinearLayout lay_usermain_yc = (LinearLayout) findViewById(R.id.lay_usermain_yc);
        // Uses the same "|rw|" and isktsy test as the earn row. Index 0 of the menu adds a task,
        // and index 1, like the else branch, opens BaikeAdd with c_in_type "1".
        lay_usermain_yc.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
             	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
             	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
             	  }else if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|rw|")>=0 && !((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("2")){
             		  MMAlert.showAlert(UserMain.this,getString(R.string.hint_title),
							   getResources().getStringArray(R.array.select_yc_item), null,
							   new MMAlert.OnAlertSelectId() {
					      @Override
					      public void onClick(int whichButton) {
						       switch (whichButton) {
						      case 0:
			        			    Intent mainIntent = new Intent(UserMain.this,RenWuAdd.class);  
			    					startActivity(mainIntent);	 
						       break;
						      case 1:		
									Intent mainIntent2 = new Intent(UserMain.this,BaikeAdd.class);
									Bundle bundle = new Bundle();
									bundle.putString("c_in_type","1" );
									mainIntent2.putExtras(bundle);  	   
									startActivity(mainIntent2);	 
						       break;
						       default:
						      break;
					       }
				      }
			       });
             	  }else{
					  Intent mainIntent = new Intent(UserMain.this,BaikeAdd.class);
					  Bundle bundle = new Bundle();
					  bundle.putString("c_in_type","1" );
					  mainIntent.putExtras(bundle);  	   
					  startActivity(mainIntent);	 
             	  }
            	}
           });                          
        lay_usermain_yq = (LinearLayout) findViewById(R.id.lay_usermain_yq);
        lay_usermain_yq.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
             	  if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){
             	  	((pubapplication) getApplication()).showpubToast("请先登录注册！");
             	  }else{
         	           String tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
     	               if (tmp_weburl.length()==0){
     	        	       tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
     	         	  }           
        	           // The base URL is followed by the QR-code path, the lm name and the
        	           // account.
        	           tmp_weburl=tmp_weburl+((pubapplication) getApplication()).c_wyx_mpmob_zsewm+"?c_lm="+getResources().getString(R.string.name_lm)+"&user="+((pubapplication) getApplication()).c_pub_cur_user;
    	     	         callopenweb(tmp_weburl,0,0,"","","",0);
             	 }
              }
           });                         
        LinearLayout lay_usermain_cyq=(LinearLayout)findViewById(R.id.lay_usermain_cyq);
        lay_usermain_cyq.setOnClickListener(new Button.OnClickListener(){
             @Override
             public void onClick(View v){
           	     // When c_cur_show_iscyq is "0", tapping hides the row for the rest of this
           	     // screen's life and shows a toast.
           	     if (!((pubapplication) getApplication()).c_cur_show_iscyq.equalsIgnoreCase("0")){
        			  Intent mainIntent = new Intent(UserMain.this,ListmainCYQ.class);
        			  Bundle bundle = new Bundle();
        			  bundle.putString("c_in_type","1" );
        			  mainIntent.putExtras(bundle);
        			  startActivity(mainIntent);    
           	    }else{
           	    	lay_usermain_cyq.setVisibility(View.GONE);
           	    	((pubapplication) getApplication()).showpubToast("暂时没有内容！");
                 }
	            }
        	});   
   }
    
    /**
     * Wires the tiles of the ad-tool overlay. Every tile except the first opens its screen and
     * then hides the overlay; the first tile leaves the overlay showing.
     */
    private void onGGInit(){
    	// The close text hides the overlay. onKeyDown also hides it before any exit handling when
    	// the back key is pressed.
    	TextView txt_no_framepyqgg=(TextView) pyqggFramelayout.findViewById(R.id.txt_no_framepyqgg);
        txt_no_framepyqgg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
         		pyqggFramelayout.setVisibility(View.GONE);
            }
        });   
    	ImageView img_framepyqgg_pic1 = (ImageView) pyqggFramelayout.findViewById(R.id.img_framepyqgg_pic1);
    	img_framepyqgg_pic1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent();
     		    mainIntent.setClass(UserMain.this, UserAdSet.class);
        		startActivity(mainIntent);
            }
        });            	
    	ImageView img_framepyqgg_pic2 = (ImageView) pyqggFramelayout.findViewById(R.id.img_framepyqgg_pic2);
    	img_framepyqgg_pic2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				  Intent mainIntent = new Intent(UserMain.this,Listmain.class);  
				  Bundle bundle = new Bundle();
				  bundle.putString("c_in_type","" );
				  bundle.putString("c_in_value","" );
				  mainIntent.putExtras(bundle);
				  startActivity(mainIntent);	  
				  pyqggFramelayout.setVisibility(View.GONE);
            }
        });          	
    	ImageView img_framepyqgg_pic3 = (ImageView) pyqggFramelayout.findViewById(R.id.img_framepyqgg_pic3);
    	img_framepyqgg_pic3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(UserMain.this,BaikeAdd.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type","1" );
				mainIntent.putExtras(bundle); 
                startActivity(mainIntent);
                pyqggFramelayout.setVisibility(View.GONE);
           }
        });  
    	// Opens the same BaikeAdd as the third tile, but with c_in_type "2".
    	ImageView img_framepyqgg_pic6 = (ImageView) pyqggFramelayout.findViewById(R.id.img_framepyqgg_pic6);
    	img_framepyqgg_pic6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(UserMain.this,BaikeAdd.class);  
                Bundle bundle = new Bundle();
				bundle.putString("c_in_type","2" );
				mainIntent.putExtras(bundle); 
                startActivity(mainIntent);
                pyqggFramelayout.setVisibility(View.GONE);
           }
        });          	
    	ImageView img_framepyqgg_pic4 = (ImageView) pyqggFramelayout.findViewById(R.id.img_framepyqgg_pic4);
    	img_framepyqgg_pic4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(UserMain.this,HuodongAdd.class);      
         		startActivity(mainIntent);	
                 pyqggFramelayout.setVisibility(View.GONE);
            }
        });            	
    }
    
    /**
     * Builds c_cur_tg_url from the base URL and c_web_tmp_url, then offers the share targets.
     * readweixin and readumengshare both read that field, so this must run before either of them.
     */
    private void readsharepub(){
    	String tmp_weburl=((pubapplication) this.getApplication()).c_pub_cur_webmain_m;
    	if (tmp_weburl.length()==0){
    		tmp_weburl=((pubapplication) this.getApplication()).c_pub_webdomain_m;
    	}
    	c_cur_tg_url=tmp_weburl+((pubapplication) this.getApplication()).c_web_tmp_url;
  		MMAlert.showAlert(UserMain.this,getString(R.string.send_share),
			   getResources().getStringArray(R.array.send_share_item2), null,
			   new MMAlert.OnAlertSelectId() {
			  @Override
			  public void onClick(int whichButton) {
				   switch (whichButton) {
				   	// Cases 0 and 1 fall through to the same call, and the index goes along to
				   	// pick chat or timeline.
				   	case 0:		
				       case 1:			
							readweixin(whichButton);
				       break;
				       case 2:			
							readumengshare();
				       break;
				       default:
				       break;
			       }
		      }
	       });
    }
    
    /**
     * Shares the promotion link through WeChat in one of three ways chosen by c_pub_wxfxfs_flag:
     * "0" uses the SDK with a webpage card, "1" sends system intents straight to WeChat screens,
     * and any other value copies the text and offers to open WeChat. whichButton 0 targets a chat
     * and any other value the timeline.
     */
    private void readweixin(int whichButton) {
    	if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0")) {
    		((pubapplication) getApplication()).showpubToast("暂时不能分享到微信中。");
    	}else{
			// Sharing needs the WeChat package installed, and it also needs c_cur_wyxreturn_flag
			// to be 0, meaning no login request from the bind row is still pending.
			if (((pubapplication) getApplication()).checkApkExist(UserMain.this,"com.tencent.mm")){
				if (((pubapplication) UserMain.this.getApplication()).c_cur_wyxreturn_flag==0){
					String tmp_wxtitle="加粉助手－一键转发客源转换，微店、微商营运助手，微信、微博营销神器！";
	          	    if (((pubapplication) UserMain.this.getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("0")){
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = c_cur_tg_url;

                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = getResources().getString(R.string.app_name);
                        msg.description = tmp_wxtitle;                    
          	        	// The thumbnail comes from the local picture, else from the remote picture
          	        	// resolved by getImageURI, else from the app icon. A failed resolve leaves
          	        	// tmp_pic empty, so decoding it gives null and the icon is used.
          	        	Bitmap thumb=null;
          	        	if (((pubapplication) UserMain.this.getApplication()).c_pub_cur_locpic.length()>0){
          	        		thumb=((pubapplication) UserMain.this.getApplication()).PicdecodeFile_2(((pubapplication) UserMain.this.getApplication()).c_pub_cur_locpic, 40, 40); 
          		        }else if (((pubapplication) UserMain.this.getApplication()).c_pub_cur_pic.length()>0){
          		        	String tmp_pic="";
          		        	try {
          		        		tmp_pic= ((pubapplication) UserMain.this.getApplication()).getImageURI(((pubapplication) UserMain.this.getApplication()).c_pub_cur_pic);
          		        	} catch (Exception e) {
          		    		}
          		        	thumb=((pubapplication) UserMain.this.getApplication()).PicdecodeFile_2(tmp_pic, 40, 40);
          		        }    
          	        	if (thumb==null){
          	        		thumb= BitmapFactory.decodeResource(getResources(), R.drawable.icon);
          	        	}    
          	    		msg.thumbData = ((pubapplication) UserMain.this.getApplication()).bmpToByteArray(thumb, true, 0, 100);         	    		
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Each request gets a transaction id from the application, built with the
                        // "webpage" tag.
                        req.transaction = ((pubapplication) UserMain.this.getApplication()).weixin_buildTransaction("webpage");
                        req.message = msg;
                        if (whichButton==0){
                        	   req.scene = SendMessageToWX.Req.WXSceneSession;
                           }else{
                    		   req.scene = SendMessageToWX.Req.WXSceneTimeline;
                           }
                           weixin_api.sendReq(req);
                    	   ((pubapplication) UserMain.this.getApplication()).progress_wait(UserMain.this,2000, R.string.wait_message);
 	        	    }else if (((pubapplication) UserMain.this.getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("1")){
 	        	    	((pubapplication) UserMain.this.getApplication()).showpubToast("正在调用微信分享，请稍等...");
					if (whichButton==0){                       							  
						// The chat path sends plain text, the title followed by the link, to
						// WeChat's share activity.
						Intent intent = new Intent(Intent.ACTION_SEND); 
						intent.setType("text/plain"); 														
						ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI"); 
						intent.setComponent(comp); 
						intent.setAction(Intent.ACTION_SEND); 
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT,tmp_wxtitle+"\n"+c_cur_tg_url); 
						UserMain.this.startActivity(intent);					
		        	}else{
		        		// The timeline path needs an image URI, so the thumbnail, or the app icon
		        		// when there is none, is first inserted into the media store, and the
		        		// returned content URI is attached.
		        		Intent intent = new Intent(Intent.ACTION_SEND);	
		               	Bitmap thumb=null;
		            	if (((pubapplication) UserMain.this.getApplication()).c_pub_cur_locpic.length()>0){
		            		thumb=((pubapplication) UserMain.this.getApplication()).PicdecodeFile_2(((pubapplication) UserMain.this.getApplication()).c_pub_cur_locpic, 80, 80); 
		    	        }else if (((pubapplication) UserMain.this.getApplication()).c_pub_cur_pic.length()>0){
		    	        	String tmp_pic="";
		    	        	try {
		    	        		tmp_pic= ((pubapplication) UserMain.this.getApplication()).getImageURI(((pubapplication) UserMain.this.getApplication()).c_pub_cur_pic);
		    	        	} catch (Exception e) {
		    		    	}
		    	        	thumb=((pubapplication) UserMain.this.getApplication()).PicdecodeFile_2(tmp_pic, 80, 80);
		    	        }         	        	
		               	Uri msg_uri;
		            	if (thumb!=null){
		    	        msg_uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), 
			                thumb, null,null)); 
		            	}else{	
			                msg_uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), 
			                		BitmapFactory.decodeResource(getResources(), R.drawable.icon), null,null)); 
		            	}
		                ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");  
	                    intent.setComponent(comp); 
	                    intent.setAction(Intent.ACTION_SEND); 
	                    intent.setType("image/*");
	                    // The read-URI grant lets WeChat open the media-store image. The title and
	                    // link travel in the Kdescription extra.
	                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                    intent.putExtra("Kdescription", tmp_wxtitle+"\n"+c_cur_tg_url);  
	                    intent.putExtra(Intent.EXTRA_STREAM, msg_uri);
	                    UserMain.this.startActivity(intent);
		        	}
	               	}else{
    	                // The fallback path copies the title, a blank line and the link to the
    	                // clipboard. Its dialog's positive button launches WeChat's main screen so
    	                // the user can paste the text.
    	                ClipboardManager clip = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
	                	clip.setText(tmp_wxtitle+"\n\n"+c_cur_tg_url);
	        			String tmp_suggesttext="1、复制内容及网址(已复制到剪切板中)\n"+"2、点击打开微信(找到某好友或打开朋友圈发布)\n"+"3、将复制的内容粘贴并发布即可";
             		    Dialog dialog = new AlertDialog.Builder(UserMain.this)
                 			.setTitle("复制分享")
                 			.setMessage(tmp_suggesttext)
                 			.setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
    					        @Override
    					        public void onClick(DialogInterface dialog, int which) {
                                     Intent intent = new Intent();
                                     ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                                     intent.setAction(Intent.ACTION_MAIN);
                                     intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                     intent.setComponent(cmp);
                                     UserMain.this.startActivity(intent);		            
       					         }
                 			}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                 				@Override
                 				public void onClick(DialogInterface dialog, int whichButton) {       					      	 		          		        	  
                 				}
                 			}).create();
						dialog.show();
						}
	               	}else{
	    		      ((pubapplication) UserMain.this.getApplication()).showpubToast("当前微信还在处理中，请稍后再转发分享！");
	    		    } 
			}else{
				((pubapplication) UserMain.this.getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");          		   
			}  
		}
    }
    
    /**
     * Opens Umeng's share panel for four platforms, using the app icon as the image and the same
     * resource text plus link as both title and body. umShareListener reports the result as a
     * toast.
     */
    private void readumengshare() {
	    String tmp_title =getResources().getString(R.string.ixvevio_apptext)+"查看地址："+c_cur_tg_url;
	    UMImage urlImage = new UMImage(this,BitmapFactory.decodeResource(getResources(), R.drawable.icon));
	    new ShareAction(UserMain.this).setDisplayList(SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.DOUBAN)
                .withMedia(urlImage)
	    		.withText(tmp_title)
	    		.withTitle(tmp_title)
                .withTargetUrl(c_cur_tg_url)
                .setListenerList(umShareListener, umShareListener)
                .open();
     }
    
    /**
     * Receives every share outcome from both listener slots in readumengshare and only shows a
     * toast for each.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {  
       	    ((pubapplication) getApplication()).showpubToast("分享成功");
        }
            
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        	((pubapplication) getApplication()).showpubToast("分享失败");
        }
            
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        	((pubapplication) getApplication()).showpubToast("分享取消");
        }
     };
    
    /**
     * Fetches the profile for tmp_user from the user server and, when the reply's error code is 0,
     * copies it into the application fields and the local user table. It throws on a network reply
     * that cannot be parsed or on any missing tag, and the caller in onResume swallows that.
     */
    private void readuserlogindata(String tmp_lb,String tmp_sort,String tmp_user,String tmp_pass) throws Exception{
        // The access code is the lowercase MD5 of a fixed prefix plus the date from GetNowDate(1),
        // and the same date is sent as c_acdate.
        String c_ac=MD5.lowMD5("YOUR_PUBDATA_SALT_"+((pubapplication) this.getApplication()).GetNowDate(1));
        // Only the MD5 of the password is sent to the server. The plain value is what
        // UpdateSQLUser stores below.
        String md5_pass=MD5.lowMD5(tmp_pass);
        String tmp_weburl=((pubapplication) this.getApplication()).c_cur_user_domain;
        if (tmp_weburl.length()==0){
        	tmp_weburl=((pubapplication) this.getApplication()).c_pub_webdomain_m;
        }
        // Uses the user-domain URL, or the fixed domain when that is empty. The literal reply
        // http_error_400 skips all parsing, and nothing is changed.
        String xml=pubfunc.getContent(tmp_weburl+((pubapplication) this.getApplication()).c_read_pubxml_url+"?c_lb="+tmp_lb+"&c_sort="+tmp_sort+"&c_uid="+tmp_user+"&c_pass="+md5_pass+"&c_ac="+c_ac+"&c_acdate="+((pubapplication) this.getApplication()).GetNowDate(1),"utf-8",6);
        if (!xml.equalsIgnoreCase("http_error_400")){      
        	  DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
        	  DocumentBuilder builder=dbf.newDocumentBuilder();
        	  InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
        	  Element root=builder.parse(xmlss).getDocumentElement();
        	  // Each tag must exist and have a text child; a missing tag or empty element makes
        	  // item(0) or getFirstChild null and throws out of the method.
        	  int tmp_error=Integer.parseInt(root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue());
        	  if (tmp_error==0){
               String data_name = root.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
               String data_areano = root.getElementsByTagName("areano").item(0).getFirstChild().getNodeValue();     
               String data_areaname = root.getElementsByTagName("areaname").item(0).getFirstChild().getNodeValue();   
               String data_userpic = root.getElementsByTagName("userpic").item(0).getFirstChild().getNodeValue();     
               String data_usersex = root.getElementsByTagName("usersex").item(0).getFirstChild().getNodeValue();   
               String data_userage = root.getElementsByTagName("userage").item(0).getFirstChild().getNodeValue();              
               String data_email = root.getElementsByTagName("email").item(0).getFirstChild().getNodeValue();         
               String data_rsgy = root.getElementsByTagName("rsgy").item(0).getFirstChild().getNodeValue();
               String data_walkkm = root.getElementsByTagName("userkm").item(0).getFirstChild().getNodeValue();
               String data_compname = root.getElementsByTagName("c_compname").item(0).getFirstChild().getNodeValue();
               String data_add = root.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
               String data_xueli = root.getElementsByTagName("c_xueli").item(0).getFirstChild().getNodeValue();
               String data_job = root.getElementsByTagName("c_job").item(0).getFirstChild().getNodeValue();             
               String data_mob = root.getElementsByTagName("c_mob").item(0).getFirstChild().getNodeValue();
               String data_qq = root.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();             
               String data_yahoo = root.getElementsByTagName("c_yahoo").item(0).getFirstChild().getNodeValue();
               String data_wymb = root.getElementsByTagName("userwymb").item(0).getFirstChild().getNodeValue();
               String data_wxopenid = root.getElementsByTagName("c_openid").item(0).getFirstChild().getNodeValue();
               String data_wxunionid = root.getElementsByTagName("c_unionid").item(0).getFirstChild().getNodeValue();
               String data_uservip = root.getElementsByTagName("c_vip").item(0).getFirstChild().getNodeValue();
               // The server sends "0" for empty text fields, so those become empty strings. Sex,
               // age, km, template, like, describe, http and vip keep a "0" as it came.
               if (data_name.equalsIgnoreCase("0")){data_name="";}
               if (data_areano.equalsIgnoreCase("0")){data_areano="";}
               if (data_areaname.equalsIgnoreCase("0")){data_areaname="";}
               if (data_userpic.equalsIgnoreCase("0")){data_userpic="";}
               if (data_email.equalsIgnoreCase("0")){data_email="";}
               if (data_rsgy.equalsIgnoreCase("0")){data_rsgy="";}
               if (data_compname.equalsIgnoreCase("0")){data_compname="";}
               if (data_add.equalsIgnoreCase("0")){data_add="";}
               if (data_xueli.equalsIgnoreCase("0")){data_xueli="";}
               if (data_job.equalsIgnoreCase("0")){data_job="";} 
               if (data_mob.equalsIgnoreCase("0")){data_mob="";} 
               if (data_qq.equalsIgnoreCase("0")){data_qq="";} 
               if (data_yahoo.equalsIgnoreCase("0")){data_yahoo="";} 
               if (data_wxopenid.equalsIgnoreCase("0")){data_wxopenid="";} 
               if (data_wxunionid.equalsIgnoreCase("0")){data_wxunionid="";} 
               String data_wxid="";
               // Extracts the value after the first "1:" up to the next semicolon. For example,
               // "1:abc;2:def" gives "abc", and a value without "1:" leaves the id empty.
               if (data_yahoo.indexOf("1:")>=0){
            	   data_wxid=data_yahoo.substring(data_yahoo.indexOf("1:")+2);
            	   if (data_wxid.indexOf(";")>=0){
            		   data_wxid=data_wxid.substring(0,data_wxid.indexOf(";"));
            	   }
               }
               String data_like = root.getElementsByTagName("c_like").item(0).getFirstChild().getNodeValue();
               String data_describ = root.getElementsByTagName("c_describ").item(0).getFirstChild().getNodeValue();
               String data_http = root.getElementsByTagName("c_chinhttp").item(0).getFirstChild().getNodeValue();
               String data_uesrlocpic="";
               // A one-character picture value is cleared. Any other value, including one already
               // emptied above, is passed to getImageURI, and a failure there leaves the local
               // path empty.
               if (data_userpic.length()==1){
            	   	data_userpic="";
            	   }else{
            		   try {					
            			   data_uesrlocpic=((pubapplication) this.getApplication()).getImageURI(data_userpic);
            		   } catch (Exception e) {
            		   }
              }
            	   // The template picture address is built from the fixed domain and the template
            	   // number and then resolved locally. On failure the remote address is kept as
            	   // is.
            	   String data_wymblocpic=((pubapplication) this.getApplication()).c_pub_webdomain_m+"/img/blog/top_"+data_wymb+".jpg";
       			   try {					
       				  data_wymblocpic=((pubapplication) this.getApplication()).getImageURI(data_wymblocpic);
       			   } catch (Exception e) {		
       		   	   }
            	   ((pubapplication) this.getApplication()).c_pub_cur_user=tmp_user;
            	   ((pubapplication) this.getApplication()).c_pub_cur_name=data_name;
           	       ((pubapplication) this.getApplication()).c_pub_cur_pic=data_userpic;
           	       ((pubapplication) this.getApplication()).c_pub_cur_locpic=data_uesrlocpic;
           	       ((pubapplication) this.getApplication()).c_pub_cur_sex=data_usersex;
           	       ((pubapplication) this.getApplication()).c_pub_cur_age=data_userage;
           	       ((pubapplication) this.getApplication()).c_pub_cur_area=data_areano;
           	       ((pubapplication) this.getApplication()).c_pub_cur_areaname=data_areaname;
           	       ((pubapplication) this.getApplication()).c_pub_cur_walkkm=data_walkkm;
           	       ((pubapplication) this.getApplication()).c_pub_cur_rsgy=data_rsgy;
           	       ((pubapplication) this.getApplication()).c_pub_cur_mob=data_mob;
           	       ((pubapplication) this.getApplication()).c_pub_cur_email=data_email;
           	       ((pubapplication) this.getApplication()).c_pub_cur_wxid=data_wxid;
           	       ((pubapplication) this.getApplication()).c_pub_cur_qqid=data_qq;
           	       ((pubapplication) this.getApplication()).c_pub_cur_compname=data_compname;
           	       ((pubapplication) this.getApplication()).c_pub_cur_address=data_add;
           	       ((pubapplication) this.getApplication()).c_pub_cur_xueli=data_xueli;
           	       ((pubapplication) this.getApplication()).c_pub_cur_job=data_job;
           	       ((pubapplication) this.getApplication()).c_pub_cur_like=data_like;
           	       ((pubapplication) this.getApplication()).c_pub_cur_desc=data_describ;  
           	       ((pubapplication) this.getApplication()).c_pub_cur_http=data_http;  
           	       ((pubapplication) this.getApplication()).c_pub_cur_wymb=data_wymb;  
           	       ((pubapplication) this.getApplication()).c_pub_cur_wymbpic=data_wymblocpic;  
           	       ((pubapplication) this.getApplication()).c_pub_cur_wxopenid=data_wxopenid;  
           	       ((pubapplication) this.getApplication()).c_pub_cur_wxunionid=data_wxunionid;  
           	       ((pubapplication) this.getApplication()).c_pub_cur_uservip=data_uservip; 
           	       ((pubapplication) this.getApplication()).UpdateSQLUser(tmp_user,((pubapplication) this.getApplication()).c_pub_cur_mob,"",data_name,tmp_pass,data_userpic,data_uesrlocpic,data_usersex,data_userage,data_areano,
           	    		   data_areaname,data_email,data_rsgy,data_walkkm,1,1,"","","","",data_xueli,data_job,
           	    		   data_wxid,data_qq,data_like,data_describ,data_http,data_wymb,data_wymblocpic,data_compname,
           	    		   data_add,"",data_wxopenid,data_wxunionid,data_uservip);
        	  }
        }
    }
    
    /**
     * Parses the vip reply and sets three application flags to "1" or "0". It returns true when
     * date_count is not "0", even if no list entries follow, and false when the count is "0" or
     * anything throws.
     */
    private boolean readuservipdatatoxml(String tmp_xml){	
    	boolean tmp_return=false;
		try{
	   	    DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
		    DocumentBuilder builder=dbf.newDocumentBuilder();
		    InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
		    Document doc=builder.parse(xmlss);	
	        Element root=doc.getDocumentElement();
	        String c_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
	        if (!c_count.equalsIgnoreCase("0")){
	        	   NodeList lists = root.getElementsByTagName("lists");
	        	   if(lists.getLength()>0){
	        		   Element entry;
	                // Every entry overwrites the same three flags, so with several entries the
	                // last one decides. Any value other than "0" counts as "1".
	                for (int i = 0; i < lists.getLength(); i++) {
	                    entry = (Element) lists.item(i);
	                    String c_mpflag = entry.getElementsByTagName("c_mpflag").item(0).getFirstChild().getNodeValue();
	                    String c_jfflag = entry.getElementsByTagName("c_jfflag").item(0).getFirstChild().getNodeValue();
	                    String c_adflag = entry.getElementsByTagName("c_adflag").item(0).getFirstChild().getNodeValue();
	                    if (!c_mpflag.equalsIgnoreCase("0")){
	                    	((pubapplication) this.getApplication()).c_pub_cur_usermpflag="1";
	                     }else{
	                   	 	((pubapplication) this.getApplication()).c_pub_cur_usermpflag="0";
	                    }
	                    if (!c_jfflag.equalsIgnoreCase("0")){
	                      	((pubapplication) this.getApplication()).c_pub_cur_userjfflag="1";
	                    }else{
	                     	((pubapplication) this.getApplication()).c_pub_cur_userjfflag="0";
	                    }
	                    if (!c_adflag.equalsIgnoreCase("0")){
	                    	((pubapplication) this.getApplication()).c_pub_cur_useradflag="1";
	                    }else{
	                     	((pubapplication) this.getApplication()).c_pub_cur_useradflag="0";
	                    }
	                    // Marks the read as done only after at least one entry was stored, so
	                    // onResume stops asking again.
	                    c_cur_tmp_readflag=1;
	                }
	        	   }
	        	   tmp_return=true;
	        }
       }catch(Exception e){
       }
		return tmp_return;
	}
    
    /**
     * Opens the in-app browser with sharing enabled and empty user details. Unlike callopenwebtwo
     * it never shows the loading cover. Without a network it only shows the network toast.
     */
    private  void		openwebmain( String tmp_url){
    	if (((pubapplication) UserMain.this.getApplication()).isNetworkAvailable()){
            Intent intent = new Intent();
            intent.setClass(UserMain.this,coopwebmain.class);
            Bundle bundle = new Bundle();
    		bundle.putString("c_cur_url",tmp_url);
    		bundle.putString("c_cur_user", "");
    		bundle.putString("c_cur_username", "");
    		bundle.putString("c_cur_userpic", "");
    		bundle.putString("c_cur_usersex", "");
    		bundle.putString("c_cur_area", "");			
    		bundle.putString("c_cur_areaname", "");	
    		bundle.putString("c_cur_wzgrade", "0");	
 		   bundle.putInt("c_share", 1);
		   bundle.putString("c_share_pic", "");                  //分享图片地址
		   bundle.putInt("c_share_sort", 0);
		   bundle.putInt("c_share_ms",	0);
      	    intent.putExtras(bundle);
        	startActivity(intent);      	       
    	 }else{
    		((pubapplication) UserMain.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
    	 }   	
	}

    /**
     * Opens webmain with the given zoom mode, share switch and share texts. tmp_fh 1 waits for a
     * result under RETURN_PAY_CODE, and any other value starts it plainly. The loading cover is
     * shown and then hidden one second later.
     */
    private void callopenweb(String c_url,int tmp_z,int tmp_s,String tmp_s_url,String tmp_s_name,String tmp_s_text,int tmp_fh){
        if (((pubapplication) UserMain.this.getApplication()).isNetworkAvailable()){
   		 closeloadshowpar(true);
    		Intent intent = new Intent();
    	    intent.setClass(UserMain.this,webmain.class);
    	    Bundle bundle = new Bundle();
    	    bundle.putInt("c_zoom",tmp_z);            //缩放方式
    		bundle.putInt("c_share",tmp_s);
	    	bundle.putString("c_cur_url",c_url);
	    	bundle.putString("c_share_url", tmp_s_url);
	    	bundle.putString("c_share_name", tmp_s_name);
	    	bundle.putString("c_share_text", tmp_s_text);
	    	intent.putExtras(bundle);
	    	if (tmp_fh==1){            //需用返回值的
	    		startActivityForResult(intent, RETURN_PAY_CODE);
	    	}else{
	        	startActivity(intent);  
	    	}
	   	 closeloadshowpar(false);
         }else{
    		((pubapplication) UserMain.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
    	 }   	
   }

    /**
     * Same in-app browser target as openwebmain, but with sharing off and the loading cover
     * briefly shown.
     */
    private void callopenwebtwo(String c_url){
        if (((pubapplication) UserMain.this.getApplication()).isNetworkAvailable()){
   		 closeloadshowpar(true);
	       	 Intent intent = new Intent();
	       	 intent.setClass(UserMain.this,coopwebmain.class);
		     Bundle bundle = new Bundle();
		     bundle.putString("c_cur_url",c_url);
			 bundle.putString("c_cur_user", "");
			 bundle.putString("c_cur_username", "");
			 bundle.putString("c_cur_userpic", "");
			 bundle.putString("c_cur_usersex", "");
			 bundle.putString("c_cur_area", "");			
			 bundle.putString("c_cur_areaname", "");	
    		 bundle.putString("c_cur_wzgrade", "0");	
			 bundle.putInt("c_share", 0);
			 bundle.putString("c_share_pic", "");                  //分享图片地址
			 bundle.putInt("c_share_sort", 0);
			 bundle.putInt("c_share_ms",	0);
		     intent.putExtras(bundle);
		     startActivity(intent);
        	 closeloadshowpar(false);
         }else{
    		((pubapplication) UserMain.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
    	 }   	
   }
 
    /**
     * Runs one server read on a new thread and posts the reply to load_handler as a message whose
     * what is tmp_lb. Cases 2, 10 and 20 fetch data; any other code sends a message with no data.
     * Without a network only a toast is shown, and no thread starts.
     */
    private void load_Thread(final int tmp_lb,int tmp_load){
        if (((pubapplication) UserMain.this.getApplication()).isNetworkAvailable()){
          cur_tmp_returnxml="";
          // Only tmp_load 1 shows the loading cover.
          if(tmp_load==1){
          	closeloadshowpar(true);
          }
          Thread t = new Thread(new Runnable() {
               @Override
               public void run() {
            	   // Gives this worker thread its own Looper so helpers that need one on the
            	   // calling thread can run here. The looper is quit before Looper.loop() below,
            	   // so the loop handles what is already queued and the thread ends.
            	   Looper.prepare();              //消息传递时用
                   Message msg = new Message();
                   msg.what = tmp_lb;
                   Bundle bundle = new Bundle();   //数据交换
                   switch (tmp_lb){   
                   // An empty reply is retried, so at most three reads are made. For example,
                   // empty, empty, then data gives that data; three empty replies send an empty
                   // string.
                   case 2:                                          //读取失败时最多重试2次
					   cur_tmp_returnxml=((pubapplication) UserMain.this.getApplication()).readwebuserzwtjata("28",((pubapplication) UserMain.this.getApplication()).c_pub_cur_user);
					   if (cur_tmp_returnxml.length()<1){
						   cur_tmp_returnxml=((pubapplication) UserMain.this.getApplication()).readwebuserzwtjata("28",((pubapplication) UserMain.this.getApplication()).c_pub_cur_user);
						   if (cur_tmp_returnxml.length()<1){
							   cur_tmp_returnxml=((pubapplication) UserMain.this.getApplication()).readwebuserzwtjata("28",((pubapplication) UserMain.this.getApplication()).c_pub_cur_user);
						   }
					   }
					   bundle.putString("msg_a", cur_tmp_returnxml);
					   msg.setData(bundle);
                   break;
                   // This case and case 20 declare a local with the same name, so they leave the
                   // field at the empty string set before the thread started.
                   case 10: {                                      	//判断是否是vip/加粉             
					   String cur_tmp_returnxml=((pubapplication) UserMain.this.getApplication()).readwebuseraddata("31",((pubapplication) UserMain.this.getApplication()).c_pub_cur_user);
					   if (cur_tmp_returnxml.length()<1){
						   cur_tmp_returnxml=((pubapplication) UserMain.this.getApplication()).readwebuseraddata("31",((pubapplication) UserMain.this.getApplication()).c_pub_cur_user);
					   }
					   bundle.putString("msg_a", cur_tmp_returnxml);
					   msg.setData(bundle);                     				 		     
                   break;
                   }
                   case 20: {                                           //读取服务器动态设置
					   String cur_tmp_returnxml=((pubapplication) UserMain.this.getApplication()).readwebauyousetdata();
					   if (cur_tmp_returnxml.length()<1){
						   cur_tmp_returnxml=((pubapplication) UserMain.this.getApplication()).readwebauyousetdata();
					   }
					   bundle.putString("msg_a", cur_tmp_returnxml);
					   msg.setData(bundle);                     				 		     
                   break;
                   }
                   }
                   // The handler was created on the main thread, so its handleMessage runs there,
                   // and the parsing and view changes it does are on the UI thread.
                   load_handler.sendMessage(msg);
                   Looper.myLooper().quitSafely();
                   Looper.loop(); 
               }
	       });
	       t.start();
			  }else{
		    	 ((pubapplication) UserMain.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));		    	
			  }    
    }
    
    /**
     * Handles worker replies and the binding notice on the main thread. Code 2 hands the reply to
     * the application parser, code 10 to readuservipdatatoxml, code 20 applies settings and may
     * prompt for an update, and code 11 shows a dialog. Other codes are ignored.
     */
    private Handler load_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //形参msg中就有线程传递回来的消息
            switch(msg.what){
              case 2:              //读取服务站个人数据
            	   ((pubapplication) UserMain.this.getApplication()).readuserzwtjdatatoxml(msg.getData().getString("msg_a"));
            	   break;
              // The boolean result is not used here; what matters is the flags it sets and
              // c_cur_tmp_readflag.
              case 10:         //读取vip/加粉
                   readuservipdatatoxml(msg.getData().getString("msg_a"));
                   break;
              case 20:           //动态设置
                   // The application parser returns @error@ on failure and otherwise an update
                   // text, which is empty when there is no update.
                   String tmp_xml_aa=msg.getData().getString("msg_a");
                   tmp_xml_aa=((pubapplication) UserMain.this.getApplication()).readwebauyousetdatatoxml(tmp_xml_aa);
                   if (tmp_xml_aa.equalsIgnoreCase("@error@")){
                	   ((pubapplication) UserMain.this.getApplication()).c_cur_auyouset=0;
                   }else{
                	   // The banner appears only when its flag is not "0" and a picture address
                	   // longer than one character was sent.
                	   if (!((pubapplication) UserMain.this.getApplication()).c_cur_tz_flag.equalsIgnoreCase("0") && ((pubapplication) UserMain.this.getApplication()).c_cur_tz_pic.length()>1){
                		    ImageManager2.from(UserMain.this).displayImage(img_usermain_tzpic,((pubapplication) UserMain.this.getApplication()).c_cur_tz_pic, -1,0,0,1,0);
      			            lay_usermain_tz.setVisibility(View.VISIBLE);
                	   }
                	   // c_cur_jf_isktsy "2" hides both the membership row and the help row; any
                	   // other value shows them.
                	   if (!((pubapplication) UserMain.this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("2")){
                   		   lay_usermain_hyfw.setVisibility(View.VISIBLE);
                   		   ray_m_usermain_help.setVisibility(View.VISIBLE);
                	   }else{
                		   lay_usermain_hyfw.setVisibility(View.GONE);
                   		   ray_m_usermain_help.setVisibility(View.GONE);
                	   }
                	   if (((pubapplication) UserMain.this.getApplication()).c_cur_feng_show.equalsIgnoreCase("0")){
                		   lay_usermain_jfad.setVisibility(View.GONE);
                	   }else{
                		   lay_usermain_jfad.setVisibility(View.VISIBLE);
                	   }
                	   // A non-empty update text with mode "1" switches the mode to "2" and skips
                	   // the prompt this time. Mode "2" never prompts, and any other mode opens
                	   // the prompt. All three show the update hint icon.
                	   if (tmp_xml_aa.length()>0){                                                       //自动下载更新
                		   if (((pubapplication) UserMain.this.getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")){
                			   ((pubapplication) UserMain.this.getApplication()).c_pub_App_updatemode="2";
                		   }else if (!((pubapplication) UserMain.this.getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")){
                			   apkupdatedownhint(tmp_xml_aa,((pubapplication) UserMain.this.getApplication()).c_pub_App_updatemode);
                		   }
                		   img_m_usermain_uphint.setVisibility(View.VISIBLE);
                	   }      
                   }      
                   // Runs whether or not the settings reply failed. The lowercase account is
                   // registered as a push alias until a success has been recorded.
                   if (((pubapplication) UserMain.this.getApplication()).c_pub_cur_user.length()>0){       //设置推送别名
                	   if (!((pubapplication) UserMain.this.getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1")){
                		   ((pubapplication)UserMain.this.getApplication()).mPushAgent.addAlias(((pubapplication) UserMain.this.getApplication()).c_pub_cur_user.toLowerCase(),"ixvevio_jfsq",new UTrack.ICallBack() {
                			   // On success the flag is set to "1" in memory and in the local user
                			   // table, so later settings replies skip addAlias.
                			   public void onMessage(final boolean isSuccess,final String message) {                             
                				   if (isSuccess){
                					   ((pubapplication) UserMain.this.getApplication()).c_pub_cur_xxtsflag="1";
                					   ((pubapplication) UserMain.this.getApplication()).UpdateSQLUserXXTS( ((pubapplication) UserMain.this.getApplication()).c_pub_cur_user, "1");                  
                				   }
                			   }
                			   });
                	   }
                   }                  	
                   break;
              // Posted by onResume after a WeChat login comes back with a unionid.
              case 11:                                                          //微信授权绑定后提示
            	   ((pubapplication) UserMain.this.getApplication()).showpubDialog(UserMain.this, "提示", "微信授权绑定成功！请在微信中关注“微营销名片”公众号：example_gzh，点击个人中心进入即可完成全部绑定。");
                   break;
            }
        }
    };   
    
    /**
     * true shows the loading cover at once. false posts its own hide one second later, so a true
     * call within that second is undone when the earlier hide runs.
     */
    private void closeloadshowpar(boolean b_flag){
    	if(b_flag){
    		loadshowFramelayout.setVisibility(View.VISIBLE);
    	}else{
    		new Handler().postDelayed(new Runnable() {
        	@Override
        		public void run() {
      				loadshowFramelayout.setVisibility(View.GONE);
                }
        	},1000);
    	}
    }

    /**
     * The first call registers the download receiver, then each hands off to apk_updatedown.
     * onDestroy unregisters the one held in down_receiver.
     */
    private void apkupdatedownhint(String tmp_text,String tmp_mode) {  // apk更新提示框
		if (down_receiver==null){
			down_receiver = new Receiver_DownAPK();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.auyoujfsqdown");
			registerReceiver(down_receiver, filter);	
		}
    	((pubapplication) UserMain.this.getApplication()).apk_updatedown(this,tmp_text,tmp_mode);
      }
    
    /**
     * Receives the update broadcasts registered in apkupdatedownhint. Sort "1" repeats the prompt
     * rule used by load_handler, sort "2" starts installing the downloaded file, and other sorts
     * are ignored.
     */
    public class Receiver_DownAPK extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String tmp_sort = intent.getStringExtra("c_send_sort");
			String tmp_text = intent.getStringExtra("c_send_text");
			// The broadcast must carry c_send_sort; without it tmp_sort is null, and equals is
			// called on null.
			if (tmp_sort.equals("1")){
				 if (((pubapplication) UserMain.this.getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")){
					 ((pubapplication) UserMain.this.getApplication()).c_pub_App_updatemode="2";
				 }else if (!((pubapplication) UserMain.this.getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")){
					 apkupdatedownhint(tmp_text,((pubapplication) UserMain.this.getApplication()).c_pub_App_updatemode);
				 }
			}else if (tmp_sort.equals("2")){
				 apk_update();
			}
		}
       }
  
  /**
   * Asks the system installer to open the downloaded package, found at PIC_TEMP_PATH plus
   * down_file, by its file URI.
   */
  public void apk_update(){                //调用系统方法 自动更新apk
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(((pubapplication) this.getApplication()).PIC_TEMP_PATH+((pubapplication) this.getApplication()).down_file)),"application/vnd.android.package-archive");
		startActivity(intent);	
	}
    
    /**
     * A result for RETURN_PAY_CODE with RESULT_OK rereads the user's ad data synchronously. Every
     * result, whatever its code, is then passed to Umeng so its share flow can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {      //用于启动后不关闭再接收返回值情况
    	switch (requestCode) {
		case RETURN_PAY_CODE:
			if (resultCode == RESULT_OK) {
				   ((pubapplication) UserMain.this.getApplication()).readwebuseraddata("18",((pubapplication) UserMain.this.getApplication()).c_pub_cur_user);
			}
			break;
		}
    	super.onActivityResult(requestCode, resultCode, data);    
		UMShareAPI.get(UserMain.this).onActivityResult(requestCode, resultCode, data) ;
    }
       
    /**
     * Unregisters the download receiver if one was registered, then drops the avatar background
     * and recycles any held bitmap before the activity is destroyed.
     */
    @Override
    protected void onDestroy(){
       if (down_receiver!=null){
          unregisterReceiver(down_receiver);
       }
      	if (img_userlogo!=null){
    		img_userlogo.setBackgroundDrawable(null);
    		img_userlogo=null;
    	}
    	if(mBitmap!=null && !mBitmap.isRecycled()){
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    	super.onDestroy();
    }
    
    /**
     * Pairs with MobclickAgent.onResume in onResume so Umeng can time this screen's session.
     */
    @Override
    protected void onPause(){
   	   super.onPause();
       MobclickAgent.onPause(this);
     }
       
    /**
     * Redraws the header and rows from application state each time the screen is shown. For a
     * signed-in user with a network connection it may also start or run server reads. It ends by
     * handling a pending WeChat binding.
     */
    @Override
    protected void onResume() {          //恢复屏幕  这个也是启动时调用的  当从子窗口回来时也需要执行
         PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
         // With nobody signed in, the header shows placeholder texts, all counters show "0", and
         // the entrust and membership rows are hidden.
         if (((pubapplication) this.getApplication()).c_pub_cur_user.length()==0){
        	 	btn_usermain_reg.setVisibility(View.VISIBLE);
        	 	ray_m_usermain_help.setVisibility(View.GONE);
        	 	txt_usermain_user.setText("加粉用户");
        	  	txt_usermain_userid.setText("帐号：xxxx");
        	  	txt_usermain_xjcount.setText("0");
        	  	txt_usermain_jfcount.setText("0");
        	  	txt_usermain_adcount.setText("0");
        	  	txt_usermain_wtcount.setText("0");
        	  	lay_usermain_wttg.setVisibility(View.GONE);
        	  	lay_usermain_hyfw.setVisibility(View.GONE);
          }else{
        	  txt_usermain_userid.setText("帐号："+((pubapplication) this.getApplication()).c_pub_cur_user);
        	  if (((pubapplication)UserMain.this.getApplication()).isNetworkAvailable()){
        		  // A c_tmp_jfval_flag of "-1" starts another read of the service data on a worker
        		  // thread.
        		  if (((pubapplication) this.getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("-1")){
                	      load_Thread(2,0);                      //重读一次服务站加粉数据
        		  }
                  // While c_cur_useradset is 0, the ad data is reread synchronously on the main
                  // thread. If the reply set c_pub_user_zxfalg to "1", the user is logged out, and
                  // only a successful logout opens the login screen.
                  if (((pubapplication)this.getApplication()).c_cur_useradset== 0) {
                  	((pubapplication) this.getApplication()).readwebuseraddata("18",((pubapplication) this.getApplication()).c_pub_cur_user);
                  	if(( (pubapplication) UserMain.this.getApplication()).c_pub_user_zxfalg.equalsIgnoreCase("1")){
                      	boolean tmp_return=((pubapplication) this.getApplication()).userlogout();
                      	if(tmp_return){
	                      	Intent mainIntent = new Intent();
	                		mainIntent.setClass(UserMain.this,UserLogin.class);
	                      	startActivity(mainIntent);
                      	}
                    }
                  }
        		  // The full profile is fetched synchronously only while c_pub_cur_readuserdata is
        		  // 0 and the stored km is still "0". Any exception from the fetch is swallowed
        		  // and the screen carries on with its current values.
        		  if (((pubapplication) this.getApplication()).c_pub_cur_readuserdata==0 && ((pubapplication) this.getApplication()).c_pub_cur_walkkm.equalsIgnoreCase("0")){    //查询用户信息
   		    		   try {
   		    			   readuserlogindata("0","2",((pubapplication) getApplication()).c_pub_cur_user,"");   	  
   		    		   } catch (Exception e) {
   		    		   }
        		 }
                 // The vip flags are read again until one reply has stored at least one entry.
                 if (c_cur_tmp_readflag==0){
                	  load_Thread(10,0);
                 }
        	  }
        	  btn_usermain_reg.setVisibility(View.GONE);
              if (((pubapplication) this.getApplication()).c_pub_cur_locpic.length()>1){
               	ImageManager2.from(this).displayImage(img_userlogo,((pubapplication) this.getApplication()).c_pub_cur_locpic, R.drawable.no_person_c, 120,120,0,2);
              }else if (((pubapplication) this.getApplication()).c_pub_cur_pic.length()>1){
               	ImageManager2.from(this).displayImage(img_userlogo,((pubapplication) this.getApplication()).c_pub_cur_pic, R.drawable.no_person_c, 120,120,0,2);
              }
        	  txt_usermain_user.setText(((pubapplication) this.getApplication()).c_pub_cur_name);
        	  txt_usermain_xjcount.setText(((pubapplication) this.getApplication()).c_pub_userxj_count);
        	  txt_usermain_jfcount.setText(((pubapplication) this.getApplication()).c_pub_userjf_count);
        	  txt_usermain_adcount.setText(((pubapplication) this.getApplication()).c_pub_userad_count);
        	  txt_usermain_wtcount.setText(((pubapplication) this.getApplication()).c_pub_userwt_count);
              if (((pubapplication) this.getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")){
          		 txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
              }else{
             	 txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
              }
              // The entrust count must parse as a number: an empty or non-numeric string makes
              // Float.valueOf throw. Any value above 0, for example "12", shows the row.
              if (Float.valueOf(((pubapplication) this.getApplication()).c_pub_userwt_count)>0){
            	  lay_usermain_wttg.setVisibility(View.VISIBLE);
              }else{
            	  lay_usermain_wttg.setVisibility(View.GONE);
              }
               // The label is chosen as follows: vip codes 1, 2 and 6 give VIP, code 5 gives
               // ordinary member, and any other code gives the fan member label when
               // c_tmp_jfval_flag is "1" or "2", else the free member label.
               if (((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || 
           				((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || 
           				((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
            	   txt_usermain_hyhint.setText("VIP会员");
              }else  if (((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")){
            	   txt_usermain_hyhint.setText("普通会员");
              }else{
            	   if (((pubapplication) this.getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("1") ||
                          				((pubapplication) this.getApplication()).c_tmp_jfval_flag.equalsIgnoreCase("2")){
            		   txt_usermain_hyhint.setText("加粉会员");
            	   }else{
            	   	   txt_usermain_hyhint.setText("免费会员");
            	   }
              }
              // Hides the membership row for vip 1 or 2, but the c_cur_jf_isktsy check right after
              // sets that row's visibility again, so that later check is the one that takes
              // effect.
              if (((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") ||
                        				((pubapplication) this.getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")){
            	   lay_usermain_hyfw.setVisibility(View.GONE);
              }else{
            	  lay_usermain_hyfw.setVisibility(View.VISIBLE);
              }
              if (!((pubapplication) this.getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("2")){
              	   lay_usermain_hyfw.setVisibility(View.VISIBLE);
             	   ray_m_usermain_help.setVisibility(View.VISIBLE);
              }else{
            	   lay_usermain_hyfw.setVisibility(View.GONE);
             	   ray_m_usermain_help.setVisibility(View.GONE);
              }  
              // The bind row is hidden when WeChat login is switched off, and also whenever the
              // account already has an openid or unionid.
              if (((pubapplication) this.getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0")){
          		  lay_usermain_bdwx.setVisibility(View.GONE);
          	  }else{
          	      lay_usermain_bdwx.setVisibility(View.VISIBLE);
          	  }
              if (((pubapplication) this.getApplication()).c_pub_cur_wxopenid.length()>0 ||
            		  ((pubapplication) this.getApplication()).c_pub_cur_wxunionid.length()>0) {             /**如果已授权绑定，则隐藏微信绑定*/
             	 lay_usermain_bdwx.setVisibility(View.GONE);
              }
          }            
          // A login started from the bind row returns here with flag 2. Once a unionid has
          // arrived, the flag goes back to 0, the bind row is hidden, and message 11 shows the
          // binding dialog.
          if (((pubapplication) this.getApplication()).c_cur_wyxreturn_flag==2 && 
  				  ((pubapplication) this.getApplication()).c_tmp_login_unionid.length()>0){
          	  ((pubapplication) this.getApplication()).c_cur_wyxreturn_flag=0;
        	  lay_usermain_bdwx.setVisibility(View.GONE);
              Message msg = new Message();
              msg.what = 11;                                                        //微信授权绑定后提示
              load_handler.sendMessage(msg);                  	  
          }
       super.onResume();
       MobclickAgent.onResume(this);
     }  
    

    /**
     * The back key first closes the ad-tool overlay if it is showing. Otherwise the first press
     * shows a toast and opens a 2 s window, and a second press inside that window finishes this
     * screen and calls exitmain. The method returns false for every key, reporting the event as
     * not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {   //连续点击会延时2s
     	   if (keyCode == KeyEvent.KEYCODE_BACK){
     		  if (pyqggFramelayout.getVisibility()==View.VISIBLE){   
     			 pyqggFramelayout.setVisibility(View.GONE);
     		   }else{
     			   if (!isExit) {
           		       isExit = true;
           		       ((pubapplication) UserMain.this.getApplication()).showpubToast(getResources().getString(R.string.quit_message));
           		       // A TimerTask can be scheduled only once, so each window schedules a new one
           		       // that runs task. hasTask is true while one is waiting.
           		       if (!hasTask) {
           		           hasTask = true;
           		           tExit.schedule(new TimerTask() {
           		               @Override
           		               public void run() {
           		                   task.run();
           		               }
           		           }, 2000);
           		       }
           		   } else {
           		      // The second press within the window closes this screen and then asks the
           		      // application to shut down the rest.
           		      UserMain.this.finish();
           		      ((pubapplication) UserMain.this.getApplication()).exitmain();
           		   }
     		   }
          }
    	   return false;
  	 	}
    
    /**
     * A single instance reused by every scheduled wrapper. It clears both static flags so the next
     * back press starts a new window.
     */
    private TimerTask task = new TimerTask() {
    	@Override
    	public void run() {
    		isExit = false;
    		hasTask = false;
      	   }
    	};
    
    @Override
    public void onShow() {
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    public void onPullIn() {
    }
    
    /**
     * Starts a refresh only when none is running: the guard is set, the header may stop in its
     * action view, and MSG_LOADING begins the short cycle in mHandler.
     */
    @Override
    public void onSnapToTop() {
    	      if (!mInLoading) {
    	  			mInLoading = true;
    	  			mPullLayout.setEnableStopInActionView(true);
    	  			mHandler.sendEmptyMessage(MSG_LOADING);
    	  		}
    }

    @Override
    public void onPullOut() {
    }

    /**
     * Created on the main thread, so both messages and pull_dataloaded run on the UI thread.
     * MSG_LOADING only schedules MSG_LOADED 100 ms later, and no data is fetched in between.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
     		switch (msg.what) {
     		case MSG_LOADING:
     			mHandler.sendEmptyMessageDelayed(MSG_LOADED, 100);
     			break;
     		case MSG_LOADED: {
     			pull_dataloaded();
     			break;
     		}
     		}
         }
     };

     /**
      * Ends a refresh at most once: when the guard is set, it clears it, stops the header from
      * holding in the action view and hides that view. A call with no refresh running does
      * nothing.
      */
     private void pull_dataloaded() {
     		if (mInLoading) {
     			mInLoading = false;
     			mPullLayout.setEnableStopInActionView(false);
     			mPullLayout.hideActionView();
     		}
     }
}
