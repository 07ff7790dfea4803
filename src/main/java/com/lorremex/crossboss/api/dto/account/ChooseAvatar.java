/*
 * Request carrying an image string for an avatar, tagged with the CHOOSE_AVATAR type.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class ChooseAvatar implements Request {
    private String image;

    /**
     * The image string is stored unchanged, and null or empty values are accepted.
     */
    public ChooseAvatar(String image) {
        this.image = image;
    }

    @Override
    public RequestType getType() {
        return RequestType.CHOOSE_AVATAR;
    }

    public String getImage() {
        return image;
    }
}
