/*
 * Loading dialog that cannot be dismissed by touching outside it; its layout holds an image view
 * that Glide fills with a loading drawable when the dialog is created.
 */
package util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennetix.yh.R;

public class CustomProgressDialog2 extends ProgressDialog {
    private Context mContext;
    private ImageView mImageView;
    private AnimationDrawable mAnimation;
    private TextView mLoadingTv;
    private String mLoadingTip;

    /**
     * Keeps the context for Glide and the tip text, and turns off dismissal by outside touches.
     */
    public CustomProgressDialog2(Context context, String content, int theme) {
        super(context, theme);
        mContext = context;
        mLoadingTip = content;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because it sets the layout and finds mImageView,
        // which Glide needs as its target.
        initView();
        initData();//进度条，渲染

    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Loads the drawable with disk caching off and shows the launcher icon if the load fails.
        Glide.with(mContext)
                .load(R.drawable.loading52)
                .error(R.drawable.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mImageView);

    }
    /**
     * 初始化视图控件
     */
    private void initView() {
        setContentView(R.layout.progress_dialog2);
        mImageView = (ImageView) findViewById(R.id.loadingIv);
    }

}
