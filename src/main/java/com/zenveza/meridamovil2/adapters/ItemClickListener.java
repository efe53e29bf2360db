/*
 * Callback for a row's short or long click with its position.
 */
package com.zenveza.meridamovil2.adapters;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
