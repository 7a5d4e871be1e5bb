// Stand-in for Create's AllBlocks (see README): the one block the mod asks for.
package com.simibubi.create;

import com.simibubi.create.content.logistics.stockTicker.StockTickerBlock;

import java.util.function.Supplier;

public class AllBlocks {

    private static final StockTickerBlock STOCK_TICKER_BLOCK = new StockTickerBlock();

    public static final Supplier<StockTickerBlock> STOCK_TICKER = () -> STOCK_TICKER_BLOCK;
}
