/*
 * Binds a plain list of gene name strings into grid cells, relying on NormalAdapter's default
 * getTexts.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import econnection.patient.xk.R;

import java.util.List;

/**
 * Grid of gene names, one cell per name.
 */
public class GeneGridAdapter extends NormalAdapter {

    public GeneGridAdapter(Context context, List<String> dataList) {
        // With no getTexts override, each entry is cast to String and put into the cell's first
        // TextView.
        super(context, dataList, R.layout.item_gene_grid);
    }
}
