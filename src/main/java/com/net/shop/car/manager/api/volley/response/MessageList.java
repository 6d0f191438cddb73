/*
 * Parses a paged message list. Index 0 of getContentTags carries the total page count as text, and
 * index 1 carries a JSON array of messages. Each array entry is mapped to a Message with a
 * creation date, content and state.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.Message;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageList extends Response {

    /**
     * Zero until the totalpages section is parsed.
     */
    private  int  totalPages;
    
    /**
     * Null until the msglist section is parsed; each parse replaces it with a new list.
     */
    private List<Message> messages;
    
    public MessageList() {
        super("imimsg");
    }

    @Override
    public String[] getContentTags() {
        return new String[]{"totalpages", "msglist"};
    }

    @Override
    public void parseContent(String content, int i) {
        switch (i) {
            case 0:
                totalPages = StringUtils.filterIntegerNull(content);
                break;
            case 1:
                try {
                    JSONArray jsonArray = new JSONArray(content);
                    // The list is assigned before the loop, so if an entry lacks a key the list
                    // keeps the messages before it and the rest are dropped. The error is only
                    // printed.
                    messages = new ArrayList<>();
                    JSONObject jsonObject;
                    Message message;
                    for (int j = 0; j < jsonArray.length(); j++) {
                        jsonObject = jsonArray.getJSONObject(j);
                        message = new Message();
                        message.setCreateDate(StringUtils.filterNull(jsonObject.getString("CREATE_DATE")));
                        message.setMesage(StringUtils.filterNull(jsonObject.getString("CONTENT")));
                        message.setState(StringUtils.filterIntegerNull(jsonObject.getString("MESSAGE_STATE")));
                        messages.add(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public int getTotalPages() {
        return totalPages;
    }

    

    public List<Message> getMessages() {
        return messages;
    }
    
    
    
}
