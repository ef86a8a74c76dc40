/*
 * ExoPlayer DataSource.Factory that builds a new data source on each createDataSource call,
 * passing every instance the same chapter file and transfer listener supplied at construction.
 */
package com.taldedor.book.io;

import com.taldedor.player.data_access.structure.ProductFile;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class FaraketabDataSourceFactory implements  DataSource.Factory{
    ProductFile chapter;
    TransferListener listener;
    public FaraketabDataSourceFactory(ProductFile chapter,TransferListener listener){
       this.chapter=chapter;
       this.listener=listener;

    }
    @Override
    public DataSource createDataSource() {
        return new FaraketabDataSource(chapter,listener);
    }
}
