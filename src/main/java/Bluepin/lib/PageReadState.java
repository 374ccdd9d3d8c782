/*
 * Mutable read state for one page: a flag and a position, starting at false and 0.
 */
package Bluepin.lib;

class PageReadState {

	final ReadPageInfo info;
	public boolean flag;
	public long position;

	PageReadState(ReadPageInfo info) {
		this.info = info;
		this.flag = false;
		this.position = 0;
	}
}
