/*
 * Turns a server JSON table into a status, column names and case-insensitive row records, and
 * derives filtered copies.
 */
package com.just.cwj.mrwclient.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器应答的表格：状态、列名和各行数据
 */
public class ResponseData implements Serializable {
	private int status;
	/**
	 * Empty on a new instance, so hasColumn is false and getColumnCount is 0 until parse fills it.
	 */
	private String[] columns = new String[0];
	private final List<OrderRecord> rows = new ArrayList<OrderRecord>();

	/**
	 * 解析 {"status":0,"columns":[...],"rows":[[...],...]}
	 */
	public static ResponseData parse(JSONObject json) throws JSONException {
		// Cells are matched to columns by index: a row shorter than the column list makes
		// getString throw JSONException, extra cells are ignored, and column names equal apart
		// from case keep the last cell.
		ResponseData data = new ResponseData();
		data.status = json.getInt("status");
		JSONArray cols = json.getJSONArray("columns");
		data.columns = new String[cols.length()];
		for (int i = 0; i < cols.length(); i++)
			data.columns[i] = cols.getString(i);
		JSONArray rows = json.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			JSONArray row = rows.getJSONArray(i);
			OrderRecord record = new OrderRecord();
			for (int j = 0; j < data.columns.length; j++)
				record.getValues().put(data.columns[j], row.getString(j));
			data.rows.add(record);
		}
		return data;
	}

	public int getStatus() {
		return status;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public boolean hasColumn(String name) {
		for (String column : columns)
			if (column.equalsIgnoreCase(name))
				return true;
		return false;
	}

	public OrderRecord getRow(int i) {
		return rows.get(i);
	}

	public List<OrderRecord> getRows() {
		return rows;
	}

	/**
	 * 只保留指定列从from位置起以prefix开头的行
	 */
	public ResponseData filter(String column, int from, String prefix) {
		// The copy shares this table's column array and row objects. Example: filtering TRAIN_CODE
		// from 0 with prefix G keeps a row holding " G12 ", since the value is trimmed first.
		ResponseData data = new ResponseData();
		data.status = status;
		data.columns = columns;
		for (OrderRecord row : rows) {
			String value = row.getValue(column);
			if (value != null && value.trim().startsWith(prefix, from))
				data.rows.add(row);
		}
		return data;
	}

	@Override
	public String toString() {
		return "status=" + status + " " + rows;
	}
}
