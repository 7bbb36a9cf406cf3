/*
 * Shows the modules passed in by the caller, lets the user pick one, and returns that choice.
 * onCreate sets up the window and layout. initTopView then reads the serialized "moduleList" extra
 * and wires the title and back button. initView builds the list, drops the first module and hands
 * the rest to the inner ModuleAdapter. A tap marks the module selected, returns its name and ID as
 * the activity result, broadcasts the ID under ServerHost.CHOICE_GROUP_SORT_ACTION and closes; the
 * back button closes without setting a result.
 */
package com.talsanor.xzm.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.Module;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupSectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private PullToRefreshListView mTrackListView;
    /**
     * Deserialized from the caller's "moduleList" extra; after initView it holds every module but
     * the first, and onItemClick indexes straight into it.
     */
    private ArrayList<Module> moduleList;
    private ModuleAdapter moduleAdapter;
    private LinearLayout loadDataLayout;
    private RelativeLayout btnBack;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can only be requested before
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common);
        // initTopView goes first because initView reads moduleList, which initTopView loads.
        initTopView();
        initView();
    };

    private void initTopView(){
        moduleList = (ArrayList<Module>)getIntent().getSerializableExtra("moduleList");
        btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
        btnBack.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.choice_module));
    }

    public void initView(){
        mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
        // Pulling is disabled and the loading layout hidden because the whole list comes from the
        // intent and nothing is fetched here.
        mTrackListView.setPullToRefreshEnabled(false);
        mTrackListView.setVisibility(View.VISIBLE);
        loadDataLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
        loadDataLayout.setVisibility(View.GONE);
        // 设置item 监听事件
        mTrackListView.setOnItemClickListener(this);
        moduleAdapter = new ModuleAdapter(this);
        mTrackListView.setAdapter(moduleAdapter);

        if(null != moduleAdapter){
            // On an empty list nothing is removed and the adapter keeps a null list, so getCount
            // reports 0.
            if(moduleList.size() > 0){
                // The first module is dropped before display; e.g. extras [A, B, C] show as B and
                // C, and moduleList itself now holds only [B, C].
                moduleList.remove(0);
                moduleAdapter.notifyDataChanged(moduleList);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions run one ahead of moduleList, with position 0 taken by the list's header
        // row, so a tap at position 1 picks moduleList.get(0); an index at or past size is
        // ignored.
        int index = position - 1;
        if(index < moduleList.size()){
            Module moudule = moduleList.get(index);
            if(moudule != null){
                // The adapter holds the same list reference, so setting the flag on this entry
                // makes the redrawn row show its check mark.
                moudule.setSelected(true);
                moduleAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("moduleName", moudule.getModuleName());
                intent.putExtra("moduleId", moudule.getModuleID());
                // The result is set before finish so the caller receives the name and ID; the
                // broadcast carries the same ID to receivers of CHOICE_GROUP_SORT_ACTION.
                setResult(Activity.RESULT_OK, intent);
                sendBroadcast(new Intent(ServerHost.CHOICE_GROUP_SORT_ACTION).putExtra("key_moduleId", moudule.getModuleID()));
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Closes without calling setResult, so the caller gets the default cancelled result and no
        // module.
        finish();
    }

    /**
     * Binds Module entries to rows of the item_group_member layout; data arrives only through
     * notifyDataChanged, which replaces the list reference and redraws.
     */
    public class ModuleAdapter extends BaseViewAdapter{

        private LayoutInflater mLayoutInflater = null;

        private List<?> arrModuleList;

        public ModuleAdapter(Context context) {
            super(context);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public void notifyDataChanged(List<?> arrsList) {
            this.arrModuleList = arrsList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrModuleList != null ? arrModuleList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Module; getView reads arrModuleList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: the holder and its fixed visibilities are built once per inflated
            // view, then fetched back from the tag.
            if(convertView == null){
                convertView = mLayoutInflater.inflate(R.layout.item_group_member, null);
                viewHodler = getViewHolder(convertView);
                convertView.setTag(viewHodler);
            }else{
                viewHodler = (ViewHolder) convertView.getTag();
            }
            if(arrModuleList != null){
                Module model = (Module) arrModuleList.get(position);
                // Only modules whose ID is not -1 are bound; a null or blank name hides tvName
                // rather than showing empty text.
                if(model.getModuleID() != -1){
                    if(model.getModuleName() != null  && !"".equals(model.getModuleName())){
                        viewHodler.tvName.setText(model.getModuleName());
                        viewHodler.tvName.setVisibility(View.VISIBLE);
                    }else{
                        viewHodler.tvName.setVisibility(View.GONE);
                    }

                    if(model.isSelected()){
                        viewHodler.imgChoice.setVisibility(View.VISIBLE);
                    }else{
                        viewHodler.imgChoice.setVisibility(View.GONE);
                    }
                    viewHodler.imgCreater.setVisibility(View.GONE);
                    viewHodler.tvLikes.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Trims the member-row layout to a name-and-check row: the image column gets width 0, and
         * the portrait, creator badge, title and arrow are hidden.
         */
        private ViewHolder getViewHolder(View convertView){
            viewHodler = new ViewHolder();
            viewHodler.moduleLayout = (RelativeLayout)convertView.findViewById(R.id.imgLayout);
            viewHodler.moduleLayout.getLayoutParams().width = 0;
            viewHodler.memberListLayout = (RelativeLayout)convertView.findViewById(R.id.rl_memebers_list_layout);
            viewHodler.memberListLayout.setBackgroundResource(R.drawable.pro_list_item);
            viewHodler.imgPortrait = (RoundAngleImageView)convertView.findViewById(R.id.imgPortrait);
            viewHodler.imgPortrait.setVisibility(View.GONE);
            viewHodler.imgCreater = (ImageView) convertView.findViewById(R.id.imgCreater);
            viewHodler.imgCreater.setVisibility(View.GONE);
            viewHodler.imgChoice = (ImageView)convertView.findViewById(R.id.imgChoice);
            viewHodler.ivMemberTitle = (TextView)convertView.findViewById(R.id.tvMemberTitle);
            viewHodler.ivMemberTitle.setVisibility(View.GONE);
            viewHodler.imgArrow = (ImageView)convertView.findViewById(R.id.imgArrow);
            viewHodler.imgArrow.setVisibility(View.GONE);
            viewHodler.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHodler.tvLikes = (TextView) convertView.findViewById(R.id.tvLikes);
            return viewHodler;
        }

        /**
         * A single holder slot shared by all getView calls; it only carries the holder of the row
         * being bound at that moment.
         */
        private ViewHolder viewHodler;
        class ViewHolder{
            private RelativeLayout moduleLayout,memberListLayout;
            private ImageView imgCreater, imgProfileBg,imgChoice,imgArrow;
            private RoundAngleImageView imgPortrait;
            private TextView ivMemberTitle,tvName,tvLikes;
        }
    }

}
