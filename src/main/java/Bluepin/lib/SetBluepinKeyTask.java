package Bluepin.lib;

class SetBluepinKeyTask implements Runnable {
	/**
	 * 네이티브에서 받은 AES 키를 Bluepin 키로 설정합니다.
	 */
	final NDKActivity activity;
	SetBluepinKeyTask(NDKActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Reads the key from native code at run time, not when the task is created.
		NDKActivity.bluepinKey.setBluepinKey(NativeMethod.getAESKey());
	}
};
