/*
 * Shows locally stored consultations from a database cursor, one row per Consult read through
 * ConsultDao, with a button that opens the feedback reply under the row. The reply area starts as
 * a ViewStub and is inflated on the first tap. After that the inflated view is kept in the
 * button's TagInfo and is only shown, hidden or rebound. Because rows are recycled, bindView
 * resets the TagInfo's Consult on every bind, so the click handler reads the consultation the row
 * currently shows.
 */
package com.elsavo.yezhu.ui.zixun;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.DateUtils;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.Consult;
import com.elsavo.yezhu.db.dao.ConsultDao;

import java.lang.ref.WeakReference;

public class ConsultAdapter extends CursorAdapter {

    private ConsultDao consultDao;
    private WeakReference<Context> contextRef;
    /**
     * A single listener serves all rows; it finds the row's state through the TagInfo that
     * bindView stores on the clicked button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            TagInfo tagInfo = (TagInfo) v.getTag();
            // On the first tap, ViewStub.inflate replaces the stub in the layout, and the returned
            // view takes its place in TagInfo, so later taps go to the toggle branch.
            if (tagInfo.replyView instanceof ViewStub) {
                tagInfo.replyView = ((ViewStub) tagInfo.replyView).inflate();
                ReplyHolder replyHolder = new ReplyHolder();
                replyHolder.replyName = (TextView) tagInfo.replyView.findViewById(R.id.tvReplyName);
                replyHolder.replyTime = (TextView) tagInfo.replyView.findViewById(R.id.tvReplyTime);
                replyHolder.replyContent = (TextView) tagInfo.replyView.findViewById(R.id.tvReplyContent);
                tagInfo.replyView.setTag(replyHolder);
                bindReplyView(replyHolder, tagInfo.consult);
            } else {
                if (tagInfo.replyView.getVisibility() == View.VISIBLE) {
                    tagInfo.replyView.setVisibility(View.GONE);
                } else {
                    // Reopening rebinds, since the recycled row may now show a different
                    // consultation than when the reply was inflated.
                    tagInfo.replyView.setVisibility(View.VISIBLE);
                    ReplyHolder replyHolder = (ReplyHolder) tagInfo.replyView.getTag();
                    bindReplyView(replyHolder, tagInfo.consult);
                }
            }
        }
    };

    public ConsultAdapter(Context context, Cursor c) {
        // autoRequery is false, so the cursor is not requeried on content changes; ZixunActivity
        // supplies new cursors through changeCursor instead.
        super(context, c, false);
        contextRef = new WeakReference<Context>(context);
        consultDao = DaoSessionHolder.getDaoSession(context).getConsultDao();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = View.inflate(context, R.layout.zixun_item, null);
        ItemHolder itemHolder = new ItemHolder();
        itemHolder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
        itemHolder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
        itemHolder.optionButton = (ImageView) convertView.findViewById(R.id.ivOption);
        itemHolder.replyStub = convertView.findViewById(R.id.vs);
        itemHolder.optionButton.setOnClickListener(clickListener);
        convertView.setTag(itemHolder);
        return convertView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // readEntity at offset 0 maps columns by position, so the cursor must carry the DAO's
        // columns in getAllColumns order, which ZixunActivity's query supplies.
        Consult consult = consultDao.readEntity(cursor, 0);
        ItemHolder itemHolder = (ItemHolder) view.getTag();
        itemHolder.dateView.setText(DateUtils.formatDate(consult.getConsultDate(), "MM/dd"));
        itemHolder.contentView.setText(consult.getContent());
        // A row without feedback gets the closed icon and a non-clickable button, so the reply can
        // be opened only when there is a reply to show.
        if (StringUtils.isEmpty(consult.getFeedbackContent())) {
            itemHolder.optionButton.setImageResource(R.drawable.consultation_close);
            itemHolder.optionButton.setClickable(false);
        } else {
            itemHolder.optionButton.setImageResource(R.drawable.consultation_open);
            itemHolder.optionButton.setClickable(true);
        }
        TagInfo tagInfo;
        // A recycled row keeps its TagInfo, so its inflated reply view survives reuse; a new row
        // starts with a fresh TagInfo.
        if (itemHolder.optionButton.getTag() == null) {
            tagInfo = new TagInfo();
        } else {
            tagInfo = (TagInfo) itemHolder.optionButton.getTag();
        }
        tagInfo.consult = consult;
        // Once inflated, the reply view stays in TagInfo in place of the stub; an open one shows
        // this row's reply, and a row without feedback folds it.
        if (tagInfo.replyView == null) tagInfo.replyView = itemHolder.replyStub;
        else if (StringUtils.isEmpty(consult.getFeedbackContent())) tagInfo.replyView.setVisibility(View.GONE);
        else if (tagInfo.replyView.getVisibility() == View.VISIBLE) bindReplyView((ReplyHolder) tagInfo.replyView.getTag(), consult);
        itemHolder.optionButton.setTag(tagInfo);
    }

    private void bindReplyView(ReplyHolder replyHolder, Consult consult) {
        replyHolder.replyContent.setText(consult.getFeedbackContent());
        String replyerName = consult.getReplyerName();
        // The replyer name is wrapped in 【】 brackets, and a feedback time of 3 February at 14:05
        // shows as 02月03日 14:05.
        replyHolder.replyName.setText("【" + replyerName + "】");
        replyHolder.replyTime.setText(DateUtils.formatDate(consult.getFeedbackTime(), "MM月dd日 HH:mm"));
    }

    private static final class ItemHolder {
        public TextView dateView;
        public TextView contentView;
        public ImageView optionButton;
        public View replyStub;

    }

    private static final class ReplyHolder {
        public TextView replyName;
        public TextView replyTime;
        public TextView replyContent;
    }

    /**
     * Row state kept on the option button: the reply view, either the stub or the inflated view,
     * and the Consult last bound to that row.
     */
    private class TagInfo {
        public View replyView;
        public Consult consult;
    }

}
