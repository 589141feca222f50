package unnamed;

import android.content.Context;

import com.gartelin.database.tables.DraftDBUploadBean;
import com.gartelin.database.tables.DraftImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts of posts kept in the app's database (table_draft_upload with its pictures in
 * table_draft_selectimg), newest first, as the picker shows them.
 */
public class DraftStore {
    public static final String TAG = "DraftStore";

    /** At most limit drafts (all when limit is not positive); an empty list when none or unreadable. */
    @SuppressWarnings("unchecked")
    public static List<UploadBean> queryDrafts(Context context, long limit) {
        List<UploadBean> drafts = new ArrayList<>();
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            Dao<DraftDBUploadBean, Long> draftDao = helper.getCachedDao(DraftDBUploadBean.class);
            Dao<DraftImgBean, Long> imgDao = helper.getCachedDao(DraftImgBean.class);
            QueryBuilder<DraftDBUploadBean, Long> query = draftDao.queryBuilder().orderBy("id", false);
            if (limit > 0) {
                query.limit(limit);
            }
            for (DraftDBUploadBean row : query.query()) {
                UploadBean draft = new UploadBean();
                draft.draftId = String.valueOf(row.id);
                draft.desc = row.desc;
                draft.setWorkType(row.workType);
                draft.imgList = new ArrayList<>();
                for (DraftImgBean img : imgDao.queryForEq("draftId", row.id)) {
                    SelectImgBean bean = new SelectImgBean();
                    bean.setImgUrl(img.imgUrl);
                    draft.imgList.add(bean);
                }
                drafts.add(draft);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "queryDrafts failed", e);
        }
        return drafts;
    }
}
