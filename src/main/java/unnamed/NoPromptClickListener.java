/*
 * Handles the "no prompt" choice in the close popup. It reports the click, then asks the server to
 * record status 2 for the publish card, and sends the reply to a RecordCloseCallback that keeps
 * this listener's holder and position.
 */
package unnamed;

import android.view.View;

import com.gartelin.pictorial.ninetwo.http.models.GetStoryListApi;

public class NoPromptClickListener implements View.OnClickListener {
    public final StoryPublishCardViewHolder holder;
    public final int position;

    public NoPromptClickListener(StoryPublishCardViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //埋点
        AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                .setPageName("CreateClosePop").setElementName("NoPrompt").build());
        new GetStoryListApi().recordPublishCardStatus(2, new RecordCloseCallback(this));
    }
}
