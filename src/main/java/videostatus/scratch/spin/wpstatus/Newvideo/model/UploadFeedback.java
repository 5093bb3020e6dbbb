/*
 * Submits user feedback through a Retrofit API call and reports the result with a toast on the
 * application context. The lazily created singleton keeps the last fields passed to send, and
 * start reads them when building the request. Calling start alone therefore resends whatever was
 * stored before.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.model;

import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import app.network2.ApiService;

import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Newvideo.model.feedback.FeedResponse;

public class UploadFeedback  {

    static UploadFeedback instance = null;
    private String name,email,message,appVersion;

    public static UploadFeedback getInstance() {
        if (instance == null) {
            instance = new UploadFeedback();
        }

        return instance;
    }

    /**
     * Stores the fields and sends the request immediately.
     */
    public void send(String name, String email, String message,String appVersion) {
        this.name=name;
        this.email=email;
        this.message=message;
        this.appVersion=appVersion;
       start();
    }


    /**
     * A new service is created from the shared Retrofit client on each call, and enqueue runs the
     * request asynchronously before invoking one of the callbacks.
     */
    public void start() {
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);


        // The first two arguments are fixed; only the name, email, message and version vary per
        // submission.
        apiService.addFeedback("E)[i;p9&PMpx","com.example.feedbackapp",name, email,message,appVersion).enqueue(new Callback<FeedResponse>() {
            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(AppController.getInstance(), "Failed to submit Feedback !", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                try {
                    // Any non-2xx status counts as a failure even though the server answered.
                    if (response.isSuccessful()) {
                        Toast.makeText(AppController.getInstance(), "Feedback submitted successfully !", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppController.getInstance(), "Failed to submit Feedback !", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
