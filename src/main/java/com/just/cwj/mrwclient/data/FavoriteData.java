/*
 * Immutable record of a train code with start and end stations and an id, all fixed in the
 * constructor.
 */
package com.just.cwj.mrwclient.data;

import java.io.Serializable;

/**
 * 收藏的车次
 */
public class FavoriteData implements Serializable {
	private final int id;
	private final String trainCode;
	private final String startStation;
	private final String endStation;

	public FavoriteData(int id, String trainCode, String startStation, String endStation) {
		this.id = id;
		this.trainCode = trainCode;
		this.startStation = startStation;
		this.endStation = endStation;
	}
}
