/*
 * Fills a two-card course row from a CourseClassList. onCreateViewHolder inflates
 * item_course_list, and the holder looks up both cards' views once. onBindViewHolder then writes
 * into those views. Each card gets a rounded Glide cover, a formatted duration, the name, the
 * brief and a VIP label, and a tap on it opens CourseDetalisActivity with that class's id under
 * the "id" extra. Only card 2's container visibility is switched by this binder, so only the
 * second slot can collapse for a short list.
 */
package com.selritia.education_android.ui.item;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.CourseClassBean;
import com.selritia.education_android.model.Bean.CourseClassList;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.util.StringUtil;

/**
 * Each CourseClassList item is one row of up to two course cards fed from indexes 0 and 1 of its
 * list.
 */
public class CourseClassListBinder extends ItemViewBinder<CourseClassList> {

    /**
     * Every Glide request and every detail-screen launch from a click listener goes through this
     * one context, held for the binder's lifetime.
     */
    private Context context;

    public CourseClassListBinder(Context context) {
        this.context =context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the layout params from item_course_list apply.
        View view = inflater.inflate(R.layout.item_course_list,parent,false);
        return new CourseClassListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, CourseClassList item, int position) {
        // The cast matches because onCreateViewHolder returns only CourseClassListHolder.
        CourseClassListHolder classListHolder = (CourseClassListHolder) holder;

        // An empty list, or a null first entry, skips all of card 1's setup.
        if (item.getList().size()>=1){
            if (item.getList().get(0)!=null){
                final CourseClassBean courseClassBean = item.getList().get(0);
                // The round-corner transform is applied before display, and the video placeholder
                // fills the view until the cover arrives.
                com.bumptech.glide.Glide.with(context)
                        .load(courseClassBean.getClassCover())
                        .transform(new BitmapTransformation[]{new ImageTransforms.RoundCornerTransform(context)})
                        .placeholder(R.mipmap.video_placeholder)
                        .into(classListHolder.cover1);
                classListHolder.duration1.setText(StringUtil.formatSeconds(courseClassBean.getVideosDuration()));
                classListHolder.name1.setText(courseClassBean.getClassName());
                classListHolder.intro1.setText(courseClassBean.getClassBrief());
                // Class type 2 is the only value that shows the VIP label. Both branches set
                // visibility, so a recycled holder never keeps the label from an earlier row.
                if (courseClassBean.getClassType()== 2){
                    classListHolder.vipLogo1.setVisibility(View.VISIBLE);
                }else {
                    classListHolder.vipLogo1.setVisibility(View.GONE);
                }
                // The lambda captures this bind's bean, so a tap opens the class that was bound
                // last. Binding the holder again replaces the listener.
                classListHolder.layout1.setOnClickListener(v->{
                    Intent intent = new Intent(context,CourseDetalisActivity.class);
                    intent.putExtra("id",courseClassBean.getId());
                    context.startActivity(intent);
                });
            }
        }

        // Example: a list of size 1 takes the else branch, card 2 is hidden and the row shows a
        // single card.
        if (item.getList().size()>=2 && item.getList().get(1)!=null){
            // This is set back to visible first because a recycled holder may have had card 2
            // hidden by an earlier one-card row.
            classListHolder.layout2.setVisibility(View.VISIBLE);
            final CourseClassBean courseClassBean = item.getList().get(1);

            com.bumptech.glide.Glide.with(context)
                    .load(courseClassBean.getClassCover())
                    .transform(new BitmapTransformation[]{new ImageTransforms.RoundCornerTransform(context)})
                    .placeholder(R.mipmap.video_placeholder)
                    .into(classListHolder.cover2);
            classListHolder.duration2.setText(StringUtil.formatSeconds(courseClassBean.getVideosDuration()));
            classListHolder.name2.setText(courseClassBean.getClassName());
            classListHolder.intro2.setText(courseClassBean.getClassBrief());
            if (courseClassBean.getClassType()== 2){
                classListHolder.vipLogo2.setVisibility(View.VISIBLE);
            }else {
                classListHolder.vipLogo2.setVisibility(View.GONE);
            }
            classListHolder.layout2.setOnClickListener(v->{
                Intent intent = new Intent(context,CourseDetalisActivity.class);
                intent.putExtra("id",courseClassBean.getId());
                context.startActivity(intent);
            });
        }else{
            classListHolder.layout2.setVisibility(View.GONE);
        }

    }

    /**
     * Holds both cards' views, found once per inflated row so binds do not search the tree. Fields
     * ending in 1 sit under item_layout1 and fields ending in 2 under item_layout2.
     */
    class CourseClassListHolder extends RecyclerView.ViewHolder {

        ImageView cover1;
        TextView duration1;
        TextView vipLogo1;
        TextView name1;
        TextView intro1;
        ConstraintLayout layout1;

        ImageView cover2;
        TextView duration2;
        TextView vipLogo2;
        TextView name2;
        TextView intro2;
        ConstraintLayout layout2;

        LinearLayout itemLayout;


        public CourseClassListHolder(@NonNull View itemView) {
            super(itemView);
            // Ids without a suffix belong to card 1 and ids ending in 2 to card 2. An id missing
            // from the layout gives null here and fails only when the row is bound.
            cover1 = itemView.findViewById(R.id.img_class_cover);
            duration1 = itemView.findViewById(R.id.tv_videos_duration);
            vipLogo1 = itemView.findViewById(R.id.tv_vip_logo);
            name1 = itemView.findViewById(R.id.tv_class_name);
            intro1 = itemView.findViewById(R.id.tv_class_intro);
            layout1 = itemView.findViewById(R.id.item_layout1);

            cover2 = itemView.findViewById(R.id.img_class_cover2);
            duration2 = itemView.findViewById(R.id.tv_videos_duration2);
            vipLogo2 = itemView.findViewById(R.id.tv_vip_logo2);
            name2 = itemView.findViewById(R.id.tv_class_name2);
            intro2= itemView.findViewById(R.id.tv_class_intro2);
            layout2 = itemView.findViewById(R.id.item_layout2);

            itemLayout = itemView.findViewById(R.id.item_view);
        }
    }

}
