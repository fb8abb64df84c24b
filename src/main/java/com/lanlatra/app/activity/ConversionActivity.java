/*
 * Shows coupons that can be exchanged for forage points, under a header with the forage total and
 * the stored step count. onCreate calls init, which sets up the views and then loadNetWork.
 * loadNetWork wraps a ConversionShopAdapter over the shared list, adds the header through
 * addHeadView and requests the coupon list; the reply fills the list and turns on item taps. A tap
 * confirms, then posts an exchange for that coupon's type_id. The header button checks whether
 * today's exchange is still open, then posts the stored step count; the new total reaches the
 * header through handler message 1. Every request is tagged with this activity so onDestroy can
 * cancel them.
 */
package com.lanlatra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kevin.wraprecyclerview.WrapAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lanlatra.app.App;
import com.lanlatra.app.R;
import com.lanlatra.app.adapter.ConversionShopAdapter;
import com.lanlatra.app.adapter.MyItemClickListener;
import com.lanlatra.app.bean.RedPackBean;
import com.lanlatra.app.util.GsonUtil;
import com.lanlatra.app.util.SharedPreferencesUtils;
import com.lanlatra.app.util.ToastUtils;
import com.lanlatra.app.util.UiUtils;
import com.lanlatra.app.views.AlertDialog;

import io.dcloud.PandoraEntry;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversionActivity extends Activity implements View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private TextView helpBtn;
    private RelativeLayout backBtn;
    private RecyclerView mRecyclerView;
    private GridLayoutManager layoutManager;
    private WrapAdapter<ConversionShopAdapter> wrapAdapter;
    /**
     * The same list object is handed to ConversionShopAdapter, so addAll followed by
     * notifyDataSetChanged is enough to show new entries. The positions that item clicks report
     * index into this list.
     */
    private List<RedPackBean.DataBean.ListBean> list=new ArrayList<>();
    /**
     * Last parsed coupon-list reply; it stays null until the first reply arrives.
     */
    private RedPackBean redPackBean;
    private TextView grassNum;
    private TextView stepNum;
    private TextView conversionBtn;
    /**
     * Built on the main thread while the activity is created, so its messages run there. what 1
     * carries the new forage total as a String for grassNum. what 2 comes from pull-to-refresh.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    grassNum.setText((String) msg.obj);
                    break;
                case 2:
                    // This only acts while the refresh spinner shows. A refresh re-reads the step
                    // count but does not reload the coupon list.
                    if (mSwipeRefresh.isRefreshing()){
                        // Step count is read from shared preferences under "stepNum", defaulting
                        // to 0.
                        stepNum.setText(""+SharedPreferencesUtils.getPreferences(App.context).getInt("stepNum",0));
                        mSwipeRefresh.setRefreshing(false);
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion);
        init();
    }

    /**
     * Binds views and listeners, sets a two-column grid, then starts loading. The layout manager
     * must be set before loadNetWork attaches the adapter.
     */
    public void init(){
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefresh);
        helpBtn = (TextView) findViewById(R.id.helpBtn);
        helpBtn.setOnClickListener(this);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does no work itself; it only posts message 2.
                handler.sendEmptyMessage(2);
            }
        });
        backBtn = (RelativeLayout)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new GridLayoutManager(ConversionActivity.this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        loadNetWork();
    }

    /**
     * The order of steps matters: the WrapAdapter must exist before addHeadView, which calls
     * addHeaderView on it. addHeadView also assigns grassNum, which the success callback below
     * writes to.
     */
    public void loadNetWork(){
        final ConversionShopAdapter shopAdapter=new ConversionShopAdapter(this,list);
        wrapAdapter=new WrapAdapter<>(shopAdapter);
        addHeadView();
        wrapAdapter.adjustSpanSize(mRecyclerView);
        mRecyclerView.setAdapter(wrapAdapter);
        // Asks for the coupon list with the saved token, or "" if none is saved.
        OkGo.post("https://api.shop.example/index.php/V1x61/forage/mileageCouponList")
                .tag(this)
                .params("token", SharedPreferencesUtils.getPreferences(ConversionActivity.this).getString("token",""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("zc", "s="+s);
                        redPackBean= GsonUtil.changeGsonToBean(s,RedPackBean.class);
                        // A refusal (e.g. an expired token) carries no data and leaves the list empty.
                        if (redPackBean == null || redPackBean.getData() == null) {
                            return;
                        }
                        // Entries are appended to the list the adapter already holds.
                        list.addAll(redPackBean.getData().getList());
                        wrapAdapter.notifyDataSetChanged();
                        // The item listener is only set once data has arrived. Until then the
                        // adapter's null check makes taps do nothing.
                        shopAdapter.setOnMyItemClickListener(new MyItemClickListener() {
                            @Override
                            public void onItemClick(View view, int postion) {
                                final AlertDialog dialog=new AlertDialog(ConversionActivity.this);
                                dialog.setTitle("兑换优惠券");
                                // The prompt names the forage cost of the tapped entry, e.g. 200
                                // gives "需要200草料兑换" ("200 forage needed to exchange").
                                dialog.setMessage("需要"+list.get(postion).getForage_num()+"草料兑换");
                                dialog.setPositiveButton("兑换", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Exchanges the tapped coupon, identified by its type_id.
                                        OkGo.post("https://api.shop.example/index.php/V1x61/forage/getMileageCoupon")// 请求方式和请求url
                                                .tag(ConversionActivity.this)
                                                .params("token", SharedPreferencesUtils.getPreferences(ConversionActivity.this)
                                                        .getString("token", ""))
                                                .params("type_id", list.get(postion).getType_id())
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(String s, Call call, Response response) {
                                                        try {
                                                            JSONObject object=new JSONObject(s);
                                                            // On status 200 the screen opens PandoraEntry and
                                                            // closes itself. Any other status only shows a
                                                            // failure toast, and unparsable JSON is just
                                                            // printed.
                                                            if (object.getInt("status")==200){
                                                                ToastUtils.showShort(ConversionActivity.this,"兑换成功");
                                                                Intent intent=new Intent();
                                                                intent.setClass(ConversionActivity.this, PandoraEntry.class);
                                                                startActivity(intent);
                                                                ConversionActivity.this.finish();
                                                            }else{
                                                                ToastUtils.showShort(ConversionActivity.this,"兑换失败");
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }
                                });
                                dialog.setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }
                        });
                        // Header total comes from the list reply's total field.
                        grassNum.setText(""+redPackBean.getData().getTotal());
                    }
                });
    }

    /**
     * Builds the header holding the forage total, the step count and the exchange button, and
     * attaches it to wrapAdapter. grassNum and stepNum are assigned here.
     */
    public void addHeadView(){
        View view=LayoutInflater.from(this).inflate(R.layout.head_step,null);
        grassNum = (TextView) view.findViewById(R.id.grassNum);
        stepNum = (TextView) view.findViewById(R.id.stepNum);
        // The step count starts from preferences, 0 if none is stored.
        stepNum.setText(""+SharedPreferencesUtils.getPreferences(App.context).getInt("stepNum",0));
        conversionBtn = (TextView) view.findViewById(R.id.conversionBtn);
        conversionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //今天能否兑换
                OkGo.post("https://api.shop.example/index.php/V1x61/forage/checkExchange")// 请求方式和请求url
                        .tag(ConversionActivity.this)
                        .params("token", SharedPreferencesUtils.getPreferences(ConversionActivity.this)
                                .getString("token", ""))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // After Back the screen is closing and can no longer show a dialog.
                                if (isFinishing()) {
                                    return;
                                }
                                try {
                                    JSONObject object=new JSONObject(s);
                                    if (object.getInt("status")==200){
                                        // data "0" means an exchange is still possible today, so a
                                        // confirmation dialog opens. "1" only shows an "already
                                        // exchanged today" toast. Any other value, or a non-200
                                        // status, gives no feedback.
                                        if (object.getString("data").equals("0")){
                                            final AlertDialog dialog=new AlertDialog(ConversionActivity.this);
                                            dialog.setTitle("温馨提示");
                                            dialog.setMessage("每天只能兑换一次是否兑换\n(可兑换上限30000步)");
                                            dialog.setNegativeButton("取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    OkGo.post("https://api.shop.example/index.php/V1x61/forage/mileageForage")// 请求方式和请求url
                                                            .tag(ConversionActivity.this)
                                                            .params("token", SharedPreferencesUtils.getPreferences(ConversionActivity.this)
                                                                    .getString("token", ""))
                                                            .params("mileage",SharedPreferencesUtils.getPreferences(ConversionActivity.this).getInt("stepNum",0))
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onSuccess(String s, Call call, Response response) {
                                                                    Log.i("zc", "ssssss="+s);
                                                                    try {
                                                                        JSONObject object=new JSONObject(s);
                                                                        if (object.getInt("status")==200){
                                                                            // The reply's data string goes to handler message 1,
                                                                            // which writes it into grassNum.
                                                                            Message message=new Message();
                                                                            message.obj=object.getString("data");
                                                                            message.what=1;
                                                                            handler.sendMessage(message);
                                                                            ToastUtils.showShort(ConversionActivity.this,"兑换成功");
                                                                        }else{
                                                                            // On failure the server's info text is shown as the
                                                                            // toast.
                                                                            ToastUtils.showShort(ConversionActivity.this,object.getString("info"));
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                            dialog.show();
                                        }else if (object.getString("data").equals("1")){
                                            ToastUtils.showShort(ConversionActivity.this,"今天已经兑换过了>_<");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        // Needs wrapAdapter to be assigned already; loadNetWork creates it before calling this
        // method.
        wrapAdapter.addHeaderView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Answers still on their way no longer reach this screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View view) {
        // Back closes this screen; help opens HelpActivity.
        switch (view.getId()){
            case R.id.backBtn:
                finish();
                break;
            case R.id.helpBtn:
                UiUtils.startActivity(this, HelpActivity.class);
                break;
        }
    }
}
