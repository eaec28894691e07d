/*
 * Binds a house with its credential images in the background. Each image URI whose scheme is
 * recognised is read as a local file, uploaded through SocketUploader and referred to by a
 * generated remote name. URIs with no recognised scheme are passed on as they are. The names are
 * joined with commas and sent with the house ID through ApiRequests.bindHouse, and the response's
 * code and description are returned as a CommonResult, or null if any step throws.
 */
package com.elsavo.yezhu.ui.addhourse.task;

import android.app.Activity;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.SocketUploader;
import com.elsavo.yezhu.http.response.BindHouseResponse;

import java.util.List;

public class BindHouseTask extends DialogAsyncTask {
	
	@Override
	protected Object doInBackground(Object... params) {
		return bindHouses(params);
	}

	public BindHouseTask(Activity activity) {
		super(activity);
	}
	
	protected CommonResult bindHouses(Object... params) {
		try {
			// Parameters in order: the house ID and the list of image URIs.
			String houseId = (String) params[0];
			List<String> credentialImgs = (List<String>) params[1];
			
			StringBuilder imgsBuilder = new StringBuilder();
			if(StringUtils.isEmpty(credentialImgs) == false){
				for (int i = 0; i < credentialImgs.size(); i++) {
					String uri = credentialImgs.get(i);
					
					// Local images are uploaded first and referenced by their remote name
					ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(uri);
					if(scheme != ImageDownloader.Scheme.UNKNOWN) {
						uri = scheme.crop(uri);
						// The remote name is generated before uploading because the same name must
						// be both sent with the file and listed in the request.
						String remoteFileName = SocketUploader.generateOrderNoFromCode("01");
						String socketResult = SocketUploader.uploadFile(getContext(), uri, "01", remoteFileName);
						String socketReturnCode = SocketUploader.extractLeadingField(socketResult);
						// A return code of "0" marks a finished upload; an image whose upload
						// returns anything else adds nothing to the list.
						if("0".equals(socketReturnCode)){
							// A comma goes only between entries, so images a and b give "a,b".
							if(imgsBuilder.length() > 0){
								imgsBuilder.append(",");
								imgsBuilder.append(remoteFileName);
							}else{
								imgsBuilder.append(remoteFileName);
							}
						}
					}else{
						if(imgsBuilder.length() > 0){
							imgsBuilder.append(",");
							imgsBuilder.append(uri);
						}else{
							imgsBuilder.append(uri);
						}
					}
				}
			}
			
			String result = ApiRequests.bindHouse(getContext(), houseId, imgsBuilder.toString()).execute();
			BindHouseResponse response = JsonParser.getInstance().fromJson(result, BindHouseResponse.class);
			
			return new CommonResult(response.BindHouseResponse.ResultCode, response.BindHouseResponse.ResultDesc);
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		
		return null;
	}
	
}
