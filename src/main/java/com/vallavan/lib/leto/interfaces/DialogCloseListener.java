package com.vallavan.lib.leto.interfaces;

public interface DialogCloseListener {
    void onClose();
}
