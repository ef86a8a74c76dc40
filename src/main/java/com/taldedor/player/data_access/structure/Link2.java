package com.taldedor.player.data_access.structure;

/**
 * A library category as stored on the device: its id and name, and the product lists it holds,
 * both as comma-separated product ids and as comma-separated ABNs.
 */
public class Link2 {
    public int id;
    public String name;
    public String productListId;
    public String productListAbn;
}
