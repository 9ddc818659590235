// Stand-in for the NodeMedia live player, which no registry serves (see NodePlayer).
package cn.nodemedia;

public interface NodePlayerDelegate {
    void onEventCallback(NodePlayer player, int event, String msg);
}
