package com.torteren.each.one.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.a.a.c.e_2;
import com.torteren.each.one.adapter.RecordAdapter;
import com.torteren.each.one.common.AdBaseActivity;
import com.torteren.each.one.entity.RecordModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.b_2;
import com.wenjian.chaushu.zser.R;

import java.util.List;

import org.litepal.LitePal;

/**
 * Lists saved transfer records, newest id first. It shows an ad on tap and offers deletion on long
 * press.
 */
public class RecordActivity extends AdBaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.list1)
    RecyclerView list1;

    @BindView(R.id.iv_empty)
    ImageView iv_empty;

    private void onBackClick(View v){
        finish();
    }

    public List<RecordModel> records;
    private RecordAdapter adapter;

    /**
     * Tapping a record only shows an interstitial ad.
     */
    private void onItemClick(com.chad.library.a.a.a adapter, View v, int position){
        RecordModel model = this.adapter.y(position);
        showInterstitialAd();
    }

    /**
     * Requires records to be loaded first. The empty image shows only when the list has no items.
     */
    private void updateEmptyView() {
        iv_empty.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initView() {
        topBar.u( "传输记录");
        topBar.p().setOnClickListener(this::onBackClick);

        // Ordering by descending id puts the latest record at the top.
        records = LitePal.order("id desc").find(RecordModel.class);
        updateEmptyView();
        list1.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new RecordAdapter();
        adapter.f(records);
        list1.setAdapter(adapter);
        adapter.T(this::onItemClick);
        adapter.V( new e_2() {
            @Override
            public boolean a(com.chad.library.a.a.a adapter, View view, int position) {
                b_2.b_3 builder = new b_2.b_3(mActivity);
                builder.v("提示信息：");
                builder.C("确定要删除这条记录吗？");
                builder.c("取消", new com.qmuiteam.qmui.widget.dialog.c_2.b_2() {
                    @Override
                    public void a(b_2 dialog, int index) {
                        dialog.dismiss();
                    }
                });
                builder.b(0, "删除", 2, new com.qmuiteam.qmui.widget.dialog.c_2.b_2() {
                    @Override
                    public void a(b_2 dialog, int index) {
                        // Deletes by the id at the tapped position, then reloads the whole list
                        // from the database.
                        LitePal.delete(RecordModel.class, RecordActivity.this.adapter.y(position).getId());
                        records = LitePal.order("id desc").find(RecordModel.class);
                        RecordActivity.this.adapter.P(records);
                        Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                builder.w();
                return true;
            }
        });
        showBanner((ViewGroup) findViewById(R.id.bannerView), (ViewGroup) findViewById(R.id.bannerView2));
    }

    /**
     * Reloads on every resume, so records saved from other screens appear. This relies on initView
     * having created the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        records = LitePal.order("id desc").find(RecordModel.class);
        adapter.P(records);
        updateEmptyView();
    }
}
