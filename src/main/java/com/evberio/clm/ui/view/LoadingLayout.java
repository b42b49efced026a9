/*
 * A reusable status overlay that shows a spinning loader, an empty or failed message with an icon,
 * or hides itself, depending on an integer status passed to setLoadStatus. Each status change goes
 * through setLoadData, which records the status and rebuilds the child views' visibility. That
 * stored status decides what clicks do. A tap on the image, text or loader row only acts after a
 * failure: it switches to loading and calls the registered OnTipsHandler so the caller can fetch
 * again.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * app的通用加载状态布局
 * <p>
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Status codes accepted by setLoadStatus. Any other value matches no case, so it only applies
     * the shared reset and leaves the overlay visible.
     */
    public static final int LOAD_STATUS_ING = 0;
    public static final int LOAD_STATUS_NO_CONTENT = 1;
    public static final int LOAD_STATUS_HAS_CONTENT = 2;
    public static final int LOAD_FAIL = 3;
    public static final int LOAD_SUCESSS = 4;

    private Context mContext;
    private OnTipsHandler mOnTipsHandler;

    private ImageView ivContent;
    private ImageView ivLoad;
    private TextView tvMessage;
    private LinearLayout llLoad;
    private int mCurrentStatus;
    Animation rotationAnimator;

    public LoadingLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Views are inflated only on this path. The one-argument constructor reaches it by delegating
     * here, but the three-argument constructor does not call setupView.
     */
    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        setupView();
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Caches the child views that setLoadData and onClick rely on, and routes clicks on the image,
     * text and loader row to this class's onClick.
     */
    private void setupView() {
        inflate(getContext(), R.layout.clm_tips_layout, this);

        ivContent = findViewById(R.id.loading_img);
        tvMessage = findViewById(R.id.loading_txt);
        llLoad = findViewById(R.id.ll_load);
        ivLoad = findViewById(R.id.iv_load);
        rotationAnimator= AnimationUtils.loadAnimation(mContext,
                R.anim.loading_anim_dialog);
        // These calls come after loading, so infinite repeats and a 500 ms turn replace whatever
        // the animation resource sets.
        rotationAnimator.setRepeatCount(Animation.INFINITE);
        rotationAnimator.setDuration(500);
        ivContent.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        llLoad.setOnClickListener(this);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setTipsText(int resId) {
        setTipsText(getResources().getString(resId));
    }

    public void setTipsText(CharSequence tipsText) {
        tvMessage.setText(tipsText);
    }

    public void setTipsDrawable(int resId) {
        setTipsDrawable(getResources().getDrawable(resId));
    }

    public void setTipsDrawable(Drawable drawable) {
        ivContent.setImageDrawable(drawable);
    }

    public void setDisplayTextView(boolean isDisplay) {
        tvMessage.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    public void setDisplayImage(boolean isDisplay) {
        ivContent.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }
    
    public void setLoadStatus(int loadStatus) {
    	setLoadData(null, loadStatus);
    }
    public void setLoadStatus(int loadStatus, String contentText) {
    	setLoadData(contentText, loadStatus);

    }
    /**
     * The reset steps run before the switch, so every status starts from the same base: spinner
     * stopped and hidden, message and overlay shown. For example, after LOAD_SUCESSS hides the
     * message, a later LOAD_FAIL shows it again through this reset.
     */
    private void setLoadData(String contentText, int loadStatus){
    	
    	this.mCurrentStatus = loadStatus;
        ivLoad.clearAnimation();
        tvMessage.setVisibility(View.VISIBLE);
        ivLoad.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        switch (loadStatus) {
        	case LOAD_STATUS_ING:

                ivLoad.setVisibility(View.VISIBLE);
       		    ivContent.setVisibility(View.GONE);
        		tvMessage.setText("正在加载中...");
        		ivLoad.startAnimation(rotationAnimator);
        		break;
        	case LOAD_STATUS_NO_CONTENT: 
        		 ivLoad.setVisibility(View.GONE);
         		ivContent.setVisibility(View.VISIBLE);
         		ivContent.setImageResource(R.mipmap.icon_empty);
        		// Null counts as empty here, so the one-argument setLoadStatus, which passes null,
        		// always gets the built-in empty text.
        		if (TextUtils.isEmpty(contentText)) {
           		 tvMessage.setText("暂无相关内容");
       			}else {
       				tvMessage.setText(contentText);
       			}
        		break;
        	// Only the overlay is hidden. The children keep the visibility they had after the
        	// reset, unlike LOAD_SUCESSS, which also hides each child.
        	case LOAD_STATUS_HAS_CONTENT:
        		setVisibility(View.GONE);
        		break;
        	case LOAD_FAIL: 
        		ivLoad.setVisibility(View.GONE);
           		ivContent.setVisibility(View.VISIBLE);
           		ivContent.setImageResource(R.mipmap.icon_no_network);
        		if (TextUtils.isEmpty(contentText)) {
           		 tvMessage.setText("数据加载失败");
       			}else {
       				tvMessage.setText(contentText);
       			}
        		break;
        	case LOAD_SUCESSS:
        		setVisibility(View.GONE);
        		ivLoad.setVisibility(View.GONE);
           		ivContent.setVisibility(View.GONE);
           		tvMessage.setVisibility(View.GONE);
           		break;
        	default:
                break;
        	}
    }
    
    public void setOnTipsHandler(OnTipsHandler onTipsHandler) {
        this.mOnTipsHandler = onTipsHandler;
    }
    
    @Override
    public void onClick(View v) {
        // The status switches to loading before the handler runs. This stops repeated taps from
        // firing more reloads and lets the handler set a new status itself.
        switch (v.getId()) {
            case R.id.loading_img:
            case R.id.loading_txt:
            case R.id.ll_load:
                if (mCurrentStatus == LOAD_FAIL) {
                	setLoadStatus(LOAD_STATUS_ING);
                    if (null != mOnTipsHandler) {
                    	//重新加载数据
                        mOnTipsHandler.onTipsClick();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tips点击事件
     * 
     */

     public interface OnTipsHandler {
        /**
         * Called after the overlay has already switched to the loading state.
         */
        void onTipsClick();
    }
}
