/*
 * Gson target for a gallery listing: a total count and the list of galleries, each mapped by its
 * JSON key and open to a getter and a setter.
 */
package jp.zensanor.videochat.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.zensanor.videochat.model.Gallery;

public class PerfomerGalerryResponse extends BaseResponse {
	@SerializedName("total")
	@Expose
	private Integer total;

	public int getTotal()
	{
		// A missing or null total reads as 0 here, so callers never unbox a null Integer.
		return total != null ? total : 0;
	}

	public void setTotal(Integer total)
	{
		this.total = total;
	}

	@SerializedName("galleries")
	@Expose
	private List<Gallery> galleries = null;

	public List<Gallery> getGalleries()
	{
		return galleries;
	}

	public void setGalleries(List<Gallery> galleries)
	{
		this.galleries = galleries;
	}

}
