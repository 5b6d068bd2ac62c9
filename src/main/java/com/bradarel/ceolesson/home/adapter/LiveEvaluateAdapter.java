/*
 * Creates one adapter_evaluate_live row for each string in the list. Binding writes nothing into
 * the row, so every row shows the layout as inflated.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bradarel.ceolesson.R;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class LiveEvaluateAdapter extends RecyclerAdapter<String,LiveEvaluateAdapter.EvaluateHolder>{
    public LiveEvaluateAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public EvaluateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateHolder(createView(R.layout.adapter_evaluate_live,parent));
    }

    @Override
    public void onBindViewHolder(EvaluateHolder holder, int position) {

    }

    /**
     * Holder with no fields of its own; it only wraps the inflated view.
     */
    class EvaluateHolder extends RecyclerHolder{

        public EvaluateHolder(View itemView) {
            super(itemView);
        }
    }
}
