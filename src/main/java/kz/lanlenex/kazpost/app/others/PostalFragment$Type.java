package kz.lanlenex.kazpost.app.others;

enum PostalFragment$Type {
    Region("/catalog/city/", "region_id"),
    City("/catalog/street/", "city_id"),
    Street("/catalog/building/", "street_id"),
    Building(null, "building_id");

    String request;
    String param;

    PostalFragment$Type(String paramRequest, String paramParam) {
      request = paramRequest;
      param = paramParam;
    }
  }
