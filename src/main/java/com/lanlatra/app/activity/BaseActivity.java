/*
 * Base screen that wraps each subclass's layout in a shared frame with a toolbar, a title text and
 * a back button. onCreate sets the base layout, registers the activity with AppManager, then binds
 * the shared views and sizes the toolbar. A subclass then calls baseSetContentView to inflate its
 * own layout into the content container, and can use setBarTitle and toolbarVisible to change the
 * bar. The back button and the hardware back key both hand closing to AppManager.finishActivity.
 */
package com.lanlatra.app.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatra.app.R;
import com.lanlatra.app.util.AppManager;
import com.lanlatra.app.util.UiUtils;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar my_toolbar;
    private TextView v_title;
    private LinearLayout vContent;
    private RelativeLayout back_btn;
    private ImageView back_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity的默认的title
        supportRequestWindowFeature (Window.FEATURE_NO_TITLE);
        //使用自定义BaseActivity的Layout
        setContentView(R.layout.activity_base);
        // The back handlers below rely on AppManager.finishActivity, and this call registers the
        // screen with AppManager first.
        AppManager.getAppManager().addActivity(this);

        //初始化
        initView();
    }

    //初始化
    private void initView() {
        // These views live in the base layout set in onCreate, so initView must run after
        // setContentView.
        v_title = findView(R.id.v_title);
        my_toolbar = findView(R.id.my_toolbar);
        back_icon = findView(R.id.back_icon);
        back_btn = findView(R.id.back_btn);
        back_btn.setOnClickListener(this);
        // Also installs the toolbar as the support action bar, so it must run after my_toolbar has
        // been found.
        isImmersionStatus();
    }

    /**
     * On API 19 and later the toolbar is made taller by the status bar height and gets the same
     * amount of top padding, so its content sits below the status bar. The action bar is set on
     * every version.
     */
    public void isImmersionStatus() {
            // 以下代码是为了让应用支持4.4沉浸式状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                my_toolbar.getLayoutParams().height = getAppBarHeight(); // 获取状态栏高度+标题栏(ToolBar)高度
                my_toolbar.setPadding(my_toolbar.getPaddingLeft(), getStatusBarHeight(), // 设置paddingTop 为状态栏高度，可以实现沉浸式状态栏
                        my_toolbar.getPaddingRight(), my_toolbar.getPaddingBottom());
            }

        setSupportActionBar(my_toolbar);
    }

    // 获取AppBar的高度，高度等于状态栏加上toolbar
    private int getAppBarHeight() {
        // Adds the status bar height to the pixel value UiUtils.dp2px returns for 56.
        return getStatusBarHeight() + UiUtils.dp2px(56);
    }

    //获取状态栏高度
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when no
        // such resource exists, and the height then stays 0, which leaves the toolbar without
        // extra padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //不必强制转换类型
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The target type is inferred from the assignment. A wrong type fails with
        // ClassCastException at the caller's assignment, not at this cast.
        return (T) findViewById(id);
    }

    //将子类的layout添加到BaseActivity的content中
    public void baseSetContentView(int id) {
        // Each call adds another child to v_content, so two calls stack two layouts. Inflating
        // with a null root means the inflated root's layout_* attributes are not applied against
        // v_content.
        vContent = findView(R.id.v_content);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(id, null);
        vContent.addView(view);
    }

    //设置标题
    public void setBarTitle(String title) {
        v_title.setText(title);
    }
    public void setBarTitle(int title) {
        v_title.setText(title);
    }

    public void toolbarVisible(boolean on_off){
        if(on_off) {
            my_toolbar.setVisibility(View.VISIBLE);
        }else{
            my_toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * The back icon is changed only when the toolbar is shown. Hiding the toolbar leaves the
     * icon's visibility as it was.
     */
    public void toolbarVisible(boolean on_off, boolean show_back){
        if(on_off) {
            my_toolbar.setVisibility(View.VISIBLE);
            if(show_back){
                back_icon.setVisibility(View.VISIBLE);
            }else{
                back_icon.setVisibility(View.GONE);
            }
        }else{
            my_toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                AppManager.getAppManager().finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tests the event's own key code. The event still reaches super.onKeyDown after
        // finishActivity, so the default back handling also runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
