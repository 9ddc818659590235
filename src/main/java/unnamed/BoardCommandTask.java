/*
 * Builds the plant or closeplant system command for the whiteboard and sends it through the
 * presenter's group conversation, with BoardCommandCallback handling retries; onLiveMsgEvent maps
 * these same texts to setBoardActive on receipt.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

//开关画板
class BoardCommandTask implements Runnable {
    final SingleLivePresenter presenter;
    final boolean planting;

    BoardCommandTask(SingleLivePresenter presenter, boolean planting) {
        this.presenter = presenter;
        this.planting = planting;
    }

    @Override
    public void run() {
        AvChatJson json = new AvChatJson();
        json.type = "system";
        json.text = this.planting ? "plant" : "closeplant";
        json.sender = CurrentUser.getLoginUidString();
        presenter.sendCustomMessage(JSON.toJSONString(json), new BoardCommandCallback(this, "画板", json));
    }
}
