/*
 * Lists stored transfer records newest first, with an empty-state image when there are none.
 * Tapping a record shows an interstitial ad, and long-pressing asks for confirmation and deletes
 * the record from the LitePal database. After a delete and on every resume, the list is re-read
 * from the database and handed to the adapter, and updateEmptyView runs so the image matches
 * records.
 */
package com.torteren.each.one.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.torteren.each.one.adapter.RecordAdapter;
import com.torteren.each.one.base.BaseActivity;
import com.torteren.each.one.entity.RecordModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.wenjian.chaushu.zser.R;

import java.util.List;

import org.litepal.LitePal;

public class RecordActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.list1)
    RecyclerView list1;

    @BindView(R.id.iv_empty)
    ImageView iv_empty;

    private void onBackClick(View v){
        finish();
    }

    /**
     * Current query result shown by the adapter; it is replaced, not edited, on each reload.
     */
    public List<RecordModel> records;
    private RecordAdapter adapter;

    /**
     * A tap only triggers an interstitial ad; the record itself is not opened.
     */
    private void onItemClick(BaseQuickAdapter adapter, View v, int position){
        showInterstitialAd();
    }

    /**
     * The image is shown only when records is empty.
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
        topBar.setTitle( "传输记录");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        // Ordering by id desc puts the most recently inserted rows first.
        records = LitePal.order("id desc").find(RecordModel.class);
        updateEmptyView();
        list1.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecordAdapter();
        adapter.setNewInstance(records);
        list1.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setTitle("提示信息：");
                builder.setMessage("确定要删除这条记录吗？");
                builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
                builder.addAction(0, "删除", 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Deletes by the id of the item at the pressed position, then reloads from
                        // the database instead of removing the item locally. This keeps the list
                        // order and the empty view in step with the stored data.
                        LitePal.delete(RecordModel.class, RecordActivity.this.adapter.getItem(position).getId());
                        records = LitePal.order("id desc").find(RecordModel.class);
                        RecordActivity.this.adapter.setList(records);
                        updateEmptyView();
                        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        setupContainers((ViewGroup) findViewById(R.id.bannerView), (ViewGroup) findViewById(R.id.bannerView2));
    }

    @Override
    public void onResume() {
        // Reloads on return so that records added while away appear; it relies on the adapter
        // created in initView.
        super.onResume();
        records = LitePal.order("id desc").find(RecordModel.class);
        adapter.setList(records);
        updateEmptyView();
    }
}
