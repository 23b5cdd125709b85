/*
 * A generic click callback that carries the view and an item of type T.
 */
package com.qualano.editor.star;

import android.view.View;

public interface OnItemClickListner<T> {
    void onItemClick(View view, T item);
}
